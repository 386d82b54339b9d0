// Stand-in for the ad plugin's LoadingActivity: a short loading page before a full-screen ad; when it
// ends, the show FacebookAd left waiting (its LoadingFinishListener) runs.
package com.welvelio.adsplugin.ads.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;

import com.welvelio.adsplugin.ads.AdAppHelper;
import com.welvelio.adsplugin.ads.FacebookAd;
import com.welvelio.adsplugin.ads.listener.LoadingFinishListener;

public class LoadingActivity extends Activity {

    private static boolean showing;

    public static boolean isShowing(Context context) {
        return showing;
    }

    // After a click the user comes back to the loading page, not to the ad.
    public static void handleAdClick(Context context) {
        if (!showing) {
            context.startActivity(new Intent(context, LoadingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));
        new Handler().postDelayed(this::finishLoading, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showing = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        showing = false;
    }

    private void finishLoading() {
        FacebookAd facebookAd = AdAppHelper.getInstance(this).getFacebookAd();
        LoadingFinishListener listener = facebookAd.getLoadingFinishListener();
        facebookAd.setLoadingFinishListener(null);
        finish();
        if (listener != null) {
            listener.onLoadingFinished();
        }
    }
}
