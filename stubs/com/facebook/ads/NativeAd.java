// Stand-in for the audience ads SDK's NativeAd: a load (i()) finds no ad, so it has no texts.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {

    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void a(NativeAdListener listener) {
        this.listener = listener;
    }

    public void i() {
        AdError.noFill(this, listener);
    }

    // Title, body, social context and call to action: none without a loaded ad.
    public String l() {
        return null;
    }

    public String m() {
        return null;
    }

    public String n() {
        return null;
    }

    public String o() {
        return null;
    }

    // Registering views for clicks and impressions needs a loaded ad, which never comes.
    public void a(View view, MediaView media, AdIconView icon) {
    }

    public void a(View view, MediaView media, AdIconView icon, List<View> clickableViews) {
    }

    public void t() {
    }
}
