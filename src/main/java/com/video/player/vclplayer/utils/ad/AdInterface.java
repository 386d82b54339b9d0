/*
 * Default methods that read a placement's remote config value as a hexadecimal integer, where zero
 * means off.
 */
package com.video.player.vclplayer.utils.ad;

import android.text.TextUtils;

import com.welvelio.adsplugin.ads.AdAppHelper;
import com.facebook.FacebookSdk;

public interface AdInterface {

    default int getConfigColor(String adSwitch) {
        if (TextUtils.isEmpty(adSwitch)) {
            return 0;
        }
        // A null or non-hex result makes parseInt throw and 0xffff is kept, so the placement
        // counts as on; only a value parsing to zero turns it off.
        Integer color = 0xffff;
        String result = AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).a(adSwitch, "ffffff");
        try {
            color = Integer.parseInt(result, 16);
        } catch (Exception e) {

        }
        return color;
    }

    default boolean hasConfigValue(String adSwitch) {
        if (TextUtils.isEmpty(adSwitch)) {
            return false;
        }
        return getConfigColor(adSwitch) != 0;
    }
}
