// Stand-in for the player library's CommonUtil: hides the action bar, status bar and navigation keys.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

/**
 * Bars are hidden only when the context is itself an activity; any other context leaves the screen
 * unchanged.
 */
public class CommonUtil {

    public static void hideSupportActionBar(Context context, boolean actionBar, boolean statusBar) {
        if (!(context instanceof AppCompatActivity)) return;
        AppCompatActivity activity = (AppCompatActivity) context;
        ActionBar bar = activity.getSupportActionBar();
        if (actionBar && bar != null) bar.hide();
        if (statusBar) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void hideNavKey(Context context) {
        if (!(context instanceof Activity)) return;
        ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
