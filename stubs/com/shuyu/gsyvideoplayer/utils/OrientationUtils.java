// Stand-in for the player library's OrientationUtils: holds the orientation state; a click toggles it.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {
    private final Activity mActivity;
    private int mIsLand;
    private int mScreenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private boolean mClick, mClickLand, mClickPort, mEnable = true;

    /**
     * The player is ignored and no orientation sensor listener starts, unlike the library, which
     * follows device rotation; here only resolveByClick rotates.
     */
    public OrientationUtils(Activity activity, GSYBaseVideoPlayer player) {
        mActivity = activity;
    }

    public void resolveByClick() {
        mClick = true;
        mIsLand = mIsLand == 0 ? 1 : 0;
        mScreenType = mIsLand == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        mActivity.setRequestedOrientation(mScreenType);
    }

    public int getIsLand() {
        return mIsLand;
    }

    public void setIsLand(int isLand) {
        mIsLand = isLand;
    }

    public void setScreenType(int screenType) {
        mScreenType = screenType;
    }

    public void setClick(boolean click) {
        mClick = click;
    }

    public void setClickLand(boolean clickLand) {
        mClickLand = clickLand;
    }

    public void setClickPort(boolean clickPort) {
        mClickPort = clickPort;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public void releaseListener() {
        mEnable = false;
    }
}
