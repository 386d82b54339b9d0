/*
 * Named interstitial ad placements, one for each screen entry, exit or button. Each constant's
 * mAdSwitch key is read from remote config through AdInterface; a nonzero value both enables the
 * placement and builds its AdNetwork. mAdName is the label passed to AdAppHelper when showing.
 * loadAd requests an ad only when it is not already reported as loaded, and both show methods
 * return early when the switch is off.
 */
package com.video.player.vclplayer.utils.ad;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.welvelio.adsplugin.ads.AdAppHelper;
import com.welvelio.adsplugin.ads.AdNetwork;
import com.welvelio.adsplugin.ads.listener.ShowFullAdCallback;
import com.facebook.FacebookSdk;

public enum AdFullControl implements AdInterface {
    FolderDetailEnterFullAd("文件夹详情进入", "folder_detail_enter_ad_full", true),
    FolderReturnFullAd("文件夹详情返回", "folder_detail_return_ad_full", true),
    LockVideoFullAd("加锁视频", "lock_video_ad_full", true),
    LockVideoEnterFullAd("LockVideo界面进入", "lock_video_enter_ad_full", true),
    LockVideoReturnFullAd("LockVideo界面返回", "lock_video_return_ad_full", true),
    ThemeEnterFullAd("主题界面进入", "theme_enter_ad_full", true),
    ThemeReturnFullAd("主题界面返回", "theme_return_ad_full", true),
    SettingEnterFullAd("设置界面进入", "setting_enter_ad_full", true),
    SettingReturnFullAd("设置界面返回", "setting_return_ad_full", true),
    PlayEnterFullAd("播放界面进入", "play_enter_ad_full", true),
    PlayReturnFullAd("播放界面返回", "play_return_ad_full", true),
    LockButtonFullAd("LockButton", "lock_button_ad_full", true),
    FullScreenButtonFullAd("FullScreenButton", "full_screen_button_ad_full", true),
    ScreenRatioButtonFullAd("ScreenRatioButton", "screen_ratio_button_ad_full", true),
    PlayNextFullAd("播放下一个", "play_next_ad_full", true),
    PlayPrevFullAd("播放上一个", "play_prev_ad_full", true);

    String mAdName;
    String mAdSwitch;
    Boolean mIsDebug;

    /**
     * mIsDebug is always set to false, so isAdSwitch and getAdNetWork always take the config path.
     */
    AdFullControl(String mAdName, String mAdSwitch, boolean mIsDebug) {
        this.mAdName = mAdName;
        this.mAdSwitch = mAdSwitch;
        this.mIsDebug = false;
    }

    public boolean isAdSwitch() {
        return mIsDebug || hasConfigValue(mAdSwitch);
    }

    /**
     * Returns true when the switch is off, so loadAd makes no request for a disabled placement;
     * isAdLoadedStrict differs only by returning false in that case.
     */
    public boolean isAdLoadedNonStrict() {
        boolean isAdLoaded = true;
        if (isAdSwitch()) {
            isAdLoaded = AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).c(getAdNetWork());
        }
        return isAdLoaded;
    }

    public boolean isAdLoadedStrict() {
        boolean isAdLoaded = false;
        if (isAdSwitch()) {
            isAdLoaded = AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).c(getAdNetWork());
        }
        return isAdLoaded;
    }

    public void loadAd() {
        if (!isAdLoadedNonStrict()) {
            AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).d(getAdNetWork());
        }
    }

    /**
     * When the switch is off, the callback still receives a(false), so a caller waiting on it gets
     * an answer; a null callback is allowed.
     */
    public void showFullAd(ShowFullAdCallback callback) {
        if (!isAdSwitch()) {
            if (callback != null) {
                callback.a(false);
            }
            return;
        }
        if (!isAdLoadedStrict()) {
        }
        AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).a(mAdName, callback);
    }

    public void showAd(@Nullable ViewGroup viewGroup, View.OnTouchListener mListener) {

    }

    public void showAd() {
        if (!isAdSwitch()) {
            return;
        }
        if (!isAdLoadedStrict()) {
        }
        AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).a(getAdNetWork(), mAdName);

    }

    public AdNetwork getAdNetWork() {
        // Each call builds a new AdNetwork from the config integer for mAdSwitch, re-reading the
        // config.
        return mIsDebug ? AdNetwork.a : new AdNetwork(getConfigColor(mAdSwitch));
    }

    public View getNativeView() {
        return null;
    }

}
