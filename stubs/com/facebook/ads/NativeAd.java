// Stand-in for the audience ads SDK's NativeAd: a load finds no ad, so it has no texts.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {

    private NativeAdListener listener;

    /**
     * Context and placementId are dropped.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError.noFill(this, listener);
    }

    // None of the texts without a loaded ad.
    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    // Registering views for clicks and impressions needs a loaded ad, which never comes.
    public void registerViewForInteraction(View view, MediaView media, AdIconView icon) {
    }

    public void registerViewForInteraction(View view, MediaView media, AdIconView icon, List<View> clickableViews) {
    }

    public void unregisterView() {
    }
}
