// Stand-in for the ad plugin's LoadingFinishListener: the loading page has finished.
package com.welvelio.adsplugin.ads.listener;

public interface LoadingFinishListener {

    void onLoadingFinished();
}
