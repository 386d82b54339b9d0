// Stand-in for the audience ads SDK's AdView: a plain banner view whose load finds no ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        // placementId and size are ignored.
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError.noFill(this, listener);
    }
}
