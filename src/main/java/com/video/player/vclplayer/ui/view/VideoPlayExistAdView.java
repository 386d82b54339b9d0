package com.video.player.vclplayer.ui.view;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.video.player.vclplayer.R;
import com.video.player.vclplayer.utils.MyOrientationUtils;
import com.video.player.vclplayer.utils.Strings;

/**
 * The player view of PlayerActivity: shows the clip's duration, can pick the orientation from the
 * video's size and changes the window brightness by a vertical drag.
 */
public class VideoPlayExistAdView extends GSYBaseVideoPlayer {
    private TextView durationView;
    private MyOrientationUtils myOrientationUtils;
    private boolean customOrientation;
    private boolean brightnessGestureEnabled;

    public VideoPlayExistAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        durationView = (TextView) findViewById(R.id.tv_duration);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_play_exist_ad_view;
    }

    public void setVideoDuration(long duration) {
        durationView.setText(Strings.formatHms(duration / 1000L));
    }

    public void setMyOrientationUtils(MyOrientationUtils orientationUtils) {
        myOrientationUtils = orientationUtils;
    }

    /**
     * Orientation setting 100: once a clip is prepared, a wide video turns the screen to landscape
     * and any other to portrait.
     */
    public void applyCustomOrientation() {
        customOrientation = true;
    }

    @Override
    protected void onPrepared() {
        super.onPrepared();
        if (customOrientation && myOrientationUtils != null && mPlayer != null) {
            myOrientationUtils.setIsLand(mPlayer.getVideoWidth() > mPlayer.getVideoHeight() ? 1 : 0);
            myOrientationUtils.toggleOrientation();
        }
    }

    public void setBrightnessGestureEnabled(boolean enabled) {
        brightnessGestureEnabled = enabled;
    }

    /**
     * Dragging up over the whole height raises the brightness from dark to full.
     */
    @Override
    protected void touchSurfaceMove(float deltaY) {
        if (!brightnessGestureEnabled || getHeight() == 0) return;
        Window window = ((Activity) getContext()).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        float brightness = lp.screenBrightness;
        if (brightness < 0) {
            brightness = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128) / 255f;
        }
        lp.screenBrightness = Math.min(1f, Math.max(0.01f, brightness + deltaY / getHeight()));
        window.setAttributes(lp);
    }

    /**
     * Frees the finished clip's player; the next setUp starts a new one.
     */
    public void onPlayComplete(String url) {
        if (TextUtils.equals(url, mUrl)) {
            release();
        }
    }

    public void releasePlayer() {
        release();
    }
}
