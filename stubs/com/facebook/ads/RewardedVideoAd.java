// Stand-in for the audience ads SDK's RewardedVideoAd: a load finds no ad.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {

    private RewardedVideoAdListener listener;

    /**
     * Context and placementId are dropped.
     */
    public RewardedVideoAd(Context context, String placementId) {
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError.noFill(this, listener);
    }
}
