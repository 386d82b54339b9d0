// Stand-in for the ad plugin's NativeAdContainer: the frame holding a native ad; in use while it has a parent.
package com.welvelio.adsplugin.views;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {

    public NativeAdContainer(Context context) {
        super(context);
    }

    public boolean isInUse() {
        return getParent() != null;
    }
}
