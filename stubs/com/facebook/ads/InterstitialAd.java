// Stand-in for the audience ads SDK's InterstitialAd: a load finds no ad, so nothing is shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    /**
     * Keeps neither context nor placementId.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError.noFill(this, listener);
    }

    // Never loaded, so nothing to show.
    public boolean show() {
        return false;
    }
}
