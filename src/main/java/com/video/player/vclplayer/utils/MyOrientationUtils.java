/*
 * Extends the player library's OrientationUtils with click-driven orientation changes.
 * resolveByClick flips between landscape and portrait and updates the stored isLand flag.
 * toggleOrientation applies the orientation that the flag already names, without changing it, and
 * both swap the fullscreen button icon to match.
 */
package com.video.player.vclplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class MyOrientationUtils extends OrientationUtils {
    private Activity activity;
    private GSYBaseVideoPlayer player;

    public MyOrientationUtils(Activity activity, GSYBaseVideoPlayer player) {
        super(activity, player);
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void resolveByClick() {
        setClick(true);
        // isLand 0 means portrait, so the click moves to landscape and stores 1. Any other value
        // moves back to portrait and stores 0.
        if (getIsLand() == 0) {
            //横屏
            setScreenType(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            player.getFullscreenButton().setImageResource(player.getShrinkImageRes());
            setIsLand(1);
            setClickLand(false);
        } else {
            //竖屏
            setScreenType(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            player.getFullscreenButton().setImageResource(player.getEnlargeImageRes());
            setIsLand(0);
            setClickPort(false);
        }
    }

    /**
     * Unlike resolveByClick, this reads isLand but never writes it. A value of 0 gives portrait
     * and any other value gives landscape, so each call re-applies the stored state.
     */
    public void toggleOrientation() {
        setClick(true);
        if (getIsLand() == 0) {
            //竖屏
            setScreenType(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            player.getFullscreenButton().setImageResource(player.getEnlargeImageRes());
            setClickPort(false);
        } else {
            //横屏
            setScreenType(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            player.getFullscreenButton().setImageResource(player.getShrinkImageRes());
            setClickLand(false);
        }
    }
}
