// Stand-in for the ad plugin's FacebookAdActivity: shows full screen the native ad that FacebookAd
// hands over in the static fields.
package com.welvelio.adsplugin.ads.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.welvelio.adsplugin.R;

/**
 * Finishes at once if no ad was handed over. On destroy it unregisters the ad's views and clears
 * the static field, so each handed-over ad is shown once.
 */
public class FacebookAdActivity extends Activity {

    public static NativeAd nativeAd;
    public static String placementId;
    public static int group;
    public static int slot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (nativeAd == null) {
            finish();
            return;
        }
        setContentView(R.layout.adsplugin_native_match_parent_ad_layout);
        ((TextView) findViewById(R.id.ads_plugin_native_ad_title)).setText(nativeAd.getAdvertiserName());
        ((TextView) findViewById(R.id.ads_plugin_native_ad_body)).setText(nativeAd.getAdBodyText());
        ((Button) findViewById(R.id.ads_plugin_native_ad_call_to_action)).setText(nativeAd.getAdCallToAction());
        nativeAd.registerViewForInteraction(findViewById(R.id.ads_plugin_native_ad_unit),
                (MediaView) findViewById(R.id.ads_plugin_native_ad_media), (AdIconView) findViewById(R.id.ads_plugin_native_ad_icon));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd = null;
        }
    }
}
