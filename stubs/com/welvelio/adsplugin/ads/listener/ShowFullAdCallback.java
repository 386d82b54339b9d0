// Stand-in for the ad plugin's ShowFullAdCallback: a(shown) once a full-screen ad gate is passed.
package com.welvelio.adsplugin.ads.listener;

public interface ShowFullAdCallback {

    void a(boolean shown);
}
