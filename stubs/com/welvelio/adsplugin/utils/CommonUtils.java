// Stand-in for the ad plugin's CommonUtils: dp to pixels on this screen.
package com.welvelio.adsplugin.utils;

import android.content.res.Resources;

public class CommonUtils {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
