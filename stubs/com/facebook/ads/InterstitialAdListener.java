// Stand-in for the audience ads SDK's InterstitialAdListener: adds a displayed, e dismissed.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void a(Ad ad);

    void e(Ad ad);
}
