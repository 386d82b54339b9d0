// Stand-in for the audience ads SDK's InterstitialAd: a load finds no ad, so nothing is shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void a(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void a() {
        AdError.noFill(this, listener);
    }

    // Shows the ad: never loaded, so false.
    public boolean b() {
        return false;
    }
}
