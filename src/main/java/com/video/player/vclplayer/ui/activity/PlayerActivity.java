/*
 * Plays one clip from a list passed in the intent and lets the user step backward and forward
 * through the list. onCreate removes ad entries and corrects currentIndex, then initPlayer sets up
 * the player view and a callback listener that logs events, shows or hides a native ad, and moves
 * to the next clip. currentIndex and playStartTime are shared by the navigation methods and those
 * callbacks: the callback b sets the start time, and recordPlayTime logs and clears it whenever a
 * clip is left. The full-screen ad controls are shown before launch (start), before a previous or
 * next step, and on exit.
 */
package com.video.player.vclplayer.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.welvelio.adsplugin.ads.listener.ShowFullAdCallback;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.video.player.vclplayer.R;
import com.video.player.vclplayer.base.BaseActivity;
import com.video.player.vclplayer.bean.VideoBean;
import com.video.player.vclplayer.listener.SampleListener;
import com.video.player.vclplayer.ui.view.VideoPlayExistAdView;
import com.video.player.vclplayer.utils.AnalysisUtils;
import com.video.player.vclplayer.utils.MyOrientationUtils;
import com.video.player.vclplayer.utils.SharedPreferencesUtils;
import com.video.player.vclplayer.utils.ad.AdFullControl;
import com.video.player.vclplayer.utils.ad.AdNativeControl;

import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends BaseActivity {

    /**
     * Package-private so the generated injector can assign it; the same goes for adContainer.
     */
    VideoPlayExistAdView videoPlayer;
    FrameLayout adContainer;

    /**
     * Position of the loaded clip in videoBeans; it starts from the intent's position extra, which
     * counts ad entries, and is shifted as those entries are removed.
     */
    private int currentIndex;
    private ArrayList<VideoBean> videoBeans = new ArrayList<>();
    MyOrientationUtils orientationUtils;
    /**
     * Zero means no clip is being timed; callback b sets it and recordPlayTime resets it.
     */
    private long playStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        ButterKnife.inject(this);
        currentIndex = getIntent().getIntExtra("position", 0);

        // start puts the whole ArrayList under this key, so the list arrives with ad entries still
        // in it.
        List<VideoBean> beans = (List<VideoBean>) getIntent().getSerializableExtra("videoBeans");
        if (beans != null) {
            // drop ad entries and keep the index on the same video
            for (int i = 0; i < beans.size(); i++) {
                // Example: beans [v0, ad, v1, v2] with position 3 (v2): removing the ad at i=1
                // drops currentIndex to 2, the list becomes [v0, v1, v2], and index 2 is still v2.
                if (beans.get(i).getIsAd() == 1) {
                    beans.remove(i);
                    if (currentIndex >= i) {
                        currentIndex--;
                    }
                    // Step back so the entry that shifted into slot i is checked too; without
                    // this, the second of two adjacent ads would be kept.
                    i--;
                }
            }
            videoBeans.addAll(beans);
        }

        // Returning here skips initPlayer, so orientationUtils stays null; onDestroy checks for
        // that.
        if (videoBeans.size() == 0) {
            Toast.makeText(this, R.string.no_videos_can_play, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        CommonUtil.hideSupportActionBar(this, true, true);
        CommonUtil.hideNavKey(this);

        initPlayer();
        applyOrientation();
        applyBrightnessGesture();
        AnalysisUtils.logEvent("视频观看页", "进入");
    }

    private void applyOrientation() {
        // Stored as a string. The default "4" equals ActivityInfo.SCREEN_ORIENTATION_SENSOR, and
        // Integer.parseInt throws on a non-numeric value.
        int savedOrientationValue = Integer.parseInt(SharedPreferencesUtils.getString("screen_orientation", "4"));
        switch (savedOrientationValue) {
            case 100:
                // handled by the player view instead of a requested orientation
                videoPlayer.applyCustomOrientation();
                break;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                setRequestedOrientation(savedOrientationValue);
                break;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                setRequestedOrientation(savedOrientationValue);
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                setRequestedOrientation(savedOrientationValue);
                break;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                setRequestedOrientation(savedOrientationValue);
                break;
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR:
                setRequestedOrientation(savedOrientationValue);
                break;
            // Any value not listed leaves the activity's orientation as it is.
            default:
                break;
        }
    }

    private void applyBrightnessGesture() {
        // Defaults to enabled when the preference was never saved.
        boolean enableBrightnessGesture = SharedPreferencesUtils.getBoolean("enable_brightness_gesture", true);
        videoPlayer.setBrightnessGestureEnabled(enableBrightnessGesture);
    }


    @Override
    protected void onPause() {
        Log.d("PlayerActivity", "onPause");
        super.onPause();
        // Keeps playback in step with the activity, pausing here and resuming in onResume.
        videoPlayer.onVideoPause();

    }

    @Override
    protected void onResume() {
        Log.d("PlayerActivity", "onResume");
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    @TargetApi(19)
    protected void onDestroy() {
        // Removes the listener first so that callbacks such as the one that calls playNext no
        // longer reach this activity during teardown.
        videoPlayer.setVideoAllCallBack(null);
        GSYVideoManager.b();

        // No callback is passed, so nothing runs after this ad.
        AdFullControl.PlayReturnFullAd.showFullAd(null);

        if (videoPlayer != null) {
            videoPlayer.releasePlayer();
        }
        super.onDestroy();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onBackPressed() {
        AnalysisUtils.logEvent("视频观看页", "点击返回按钮");
        // Logs the current clip's watch time before the activity closes.
        recordPlayTime();
        super.onBackPressed();
    }

    /**
     * Shared handler for the three views bound by the injector.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fullscreen:
                AnalysisUtils.logEvent("视频观看页", "点击全屏按钮");
                orientationUtils.resolveByClick();
                break;
            case R.id.iv_previous:
                AnalysisUtils.logEvent("视频观看页", "点击上一个");
                // playPrevious runs only when the ad control invokes the callback; its isLoadData
                // flag is ignored, and the first-clip check happens inside playPrevious.
                AdFullControl.PlayPrevFullAd.showFullAd(new ShowFullAdCallback() {
                    @Override
                    public void a(boolean isLoadData) {
                        PlayerActivity.this.playPrevious();
                    }
                });

                break;
            case R.id.iv_next:
                AnalysisUtils.logEvent("视频观看页", "点击下一个");
                // At the last clip a toast is shown instead of an ad, so the user cannot reach the
                // finish() path in playNext from this button.
                if (videoBeans != null && currentIndex >= videoBeans.size() - 1) {
                    showToast(getString(R.string.no_videos_can_play));
                } else {
                    AdFullControl.PlayNextFullAd.showFullAd(new ShowFullAdCallback() {
                        @Override
                        public void a(boolean isLoadData) {
                            PlayerActivity.this.playNext();
                        }
                    });
                }
                break;
        }
    }

    private void setAdViewVisible(boolean visible) {
        if (visible) {
            // If no native view is available the container is left as it is.
            View nativeView = AdNativeControl.PlayVideoNative.getNativeView();
            if (nativeView != null) {
                adContainer.addView(nativeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.CENTER));
                adContainer.setVisibility(View.VISIBLE);
            }
        } else {
            // Hiding removes the ad view as well as the container, so a later show adds a fresh
            // view.
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        }
    }

    private void initPlayer() {
        videoPlayer.setEnlargeImageRes(R.drawable.icon_v2_playing_full2);
        videoPlayer.setShrinkImageRes(R.drawable.icon_v2_playing_full1);//设置全屏时的按钮图标
        videoPlayer.setIfCurrentIsFullscreen(true);
        videoPlayer.setNeedLockFull(true);
        videoPlayer.setDismissControlTime(5000);

        Drawable dVolume = getResources().getDrawable(R.drawable.video_seek_progress_volume);
        if (dVolume != null) {
            videoPlayer.setDialogVolumeProgressBar(dVolume);
        }

        Drawable dBrightness = getResources().getDrawable(R.drawable.video_seek_progress_white_red);
        if (dBrightness != null) {
            videoPlayer.setDialogProgressBar(dBrightness);
        }
        videoPlayer.setDialogProgressColor(getResources().getColor(R.color.confirm_color), getResources().getColor(R.color.white));

        //手动旋转屏幕
        orientationUtils = new MyOrientationUtils(this, videoPlayer);
        // Starts disabled; the fullscreen button drives rotation through resolveByClick.
        orientationUtils.setEnable(false);
        videoPlayer.setMyOrientationUtils(orientationUtils);

        // onCreate guarantees the list is non-empty before this runs.
        VideoBean bean = videoBeans.get(currentIndex);
        String url = bean.getPath();

        reportVideoType(bean);
        videoPlayer.setVideoDuration(bean.getDuration());
        videoPlayer.setUp(url, false, bean.getName());
        videoPlayer.getFullscreenButton().setImageResource(R.drawable.icon_v2_playing_full2);
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);

        videoPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void a(View view, boolean lock) {

                // Only locking shows an ad; unlocking does nothing here.
                if (lock) {//屏幕锁定
                    AdFullControl.LockButtonFullAd.showAd();
                }

            }
        });
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        videoPlayer.setIsTouchWiget(true);
        // Logs a different event from onBackPressed, but it records play time and closes the
        // activity in the same way.
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisUtils.logEvent("视频观看页", "按导航返回");
                recordPlayTime();
                finish();
            }
        });

        videoPlayer.setVideoAllCallBack(new SampleListener() {
            @Override
            public void l(String url, Object... objects) {
                AdFullControl.FullScreenButtonFullAd.showAd();
                super.l(url, objects);
            }

            @Override
            public void b(String url, Object... objects) {
                AnalysisUtils.logEvent("视频观看页", "播放开始");
                super.b(url, objects);
                // The only place a start time is set, so a clip that never reaches this callback
                // logs no watch time.
                playStartTime = System.currentTimeMillis();
                Log.d("PlayerActivity", "onPrepared " + url);
            }

            @Override
            public void a(String url, Object... objects) {
                super.a(url, objects);
                Log.d("PlayerActivity", "onStartPrepared " + url);
            }

            @Override
            public void e(String url, Object... objects) {
                AnalysisUtils.logEvent("视频观看页", "点击暂停播放");
                // The same pause handling appears in e and f: log the event and show the native ad
                // in the container.
                setAdViewVisible(true);
                super.e(url, objects);
            }

            @Override
            public void f(String url, Object... objects) {
                AnalysisUtils.logEvent("视频观看页", "点击暂停播放");
                setAdViewVisible(true);
                super.f(url, objects);
            }

            @Override
            public void g(String url, Object... objects) {
                AnalysisUtils.logEvent("视频观看页", "点击恢复播放");
                // The same resume handling appears in g and h: the native ad is removed again.
                setAdViewVisible(false);
                super.g(url, objects);
            }

            @Override
            public void h(String url, Object... objects) {
                AnalysisUtils.logEvent("视频观看页", "点击恢复播放");
                setAdViewVisible(false);
                super.h(url, objects);
            }

            @Override
            public void c(String url, Object... objects) {
                AnalysisUtils.logEvent("视频观看页", "点击开始播放");
                super.c(url, objects);
            }

            @Override
            public void k(String url, Object... objects) {
                AnalysisUtils.logEvent("视频观看页", "播放结束");
                Log.d("PlayerActivity", "onAutoComplete " + url);
                // Logs the finished clip's time here. playNext calls recordPlayTime again, but
                // playStartTime is already 0 by then, so nothing is logged twice.
                recordPlayTime();
                super.k(url, objects);
                videoPlayer.onPlayComplete(url);
                // On the last clip this closes the activity.
                playNext();
            }

            @Override
            public void s(String url, Object... objects) {
                super.s(url, objects);
                AnalysisUtils.logEvent("视频观看页", "播放错误");
                try {
                    Toast.makeText(PlayerActivity.this.getApplicationContext(), R.string.play_error, Toast.LENGTH_SHORT).show();
                    // Skips to the next clip after an error. At the last clip, playNext finishes
                    // the activity instead.
                    playNext();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void d(String url, Object... objects) {
                super.d(url, objects);
                AnalysisUtils.logEvent("视频观看页", "播放错误");
                try {
                    Toast.makeText(PlayerActivity.this.getApplicationContext(), R.string.play_error, Toast.LENGTH_SHORT).show();
                    playNext();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private void playPrevious() {
        if (videoBeans == null) return;
        // At the first clip only a toast is shown, and the index and the loaded clip stay the
        // same.
        if (currentIndex <= 0) {
            showToast(getString(R.string.no_videos_can_play));
            return;
        } else {
            currentIndex--;
        }
        // The clip being left is logged before the next one resets the start time.
        recordPlayTime();
        if (currentIndex < videoBeans.size()) {
            // Removes any native ad left from a paused state before the new clip loads.
            setAdViewVisible(false);
            VideoBean bean = videoBeans.get(currentIndex);
            String url = bean.getPath();
            reportVideoType(bean);
            videoPlayer.setVideoDuration(bean.getDuration());
            videoPlayer.setUp(url, false, bean.getName());
            AnalysisUtils.logEvent("视频观看页", "播放上一个");
        }
    }

    public void playNext() {

        if (videoBeans == null) return;

        // Example: with 3 clips and currentIndex 2, 2 >= 2 so the activity finishes; from index 1
        // it moves to 2.
        if (currentIndex >= videoBeans.size() - 1) {
            finish();
            return;
        } else {
            currentIndex++;
        }
        recordPlayTime();
        setAdViewVisible(false);
        VideoBean bean = videoBeans.get(currentIndex);
        String url = bean.getPath();

        reportVideoType(bean);
        videoPlayer.setVideoDuration(bean.getDuration());
        videoPlayer.setUp(url, false, bean.getName());
        AnalysisUtils.logEvent("视频观看页", "播放下一个");
        // Matches the fullscreen icon to the current orientation: the shrink image in landscape,
        // the enlarge image in portrait. Any other value leaves the icon unchanged.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoPlayer.getFullscreenButton().setImageResource(videoPlayer.getShrinkImageRes());
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            videoPlayer.getFullscreenButton().setImageResource(videoPlayer.getEnlargeImageRes());
        }
    }

    public void showToast(String msg) {
        // Exceptions from building or showing the toast are caught and printed.
        try {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches the player only when videoBean is in videoList. indexOf uses equals, so the first
     * equal entry gives the position; otherwise nothing happens.
     */
    public static void start(final AppCompatActivity activity, final VideoBean videoBean, final ArrayList<VideoBean> videoList) {
        if (activity == null || activity.isFinishing()) return;
        if (videoBean == null || videoList == null || videoList.size() <= 0) {
            return;
        }
        if (videoList.contains(videoBean)) {
            final int position = videoList.indexOf(videoBean);
            AdFullControl.PlayEnterFullAd.showFullAd(new ShowFullAdCallback() {
                @Override
                public void a(boolean isLoadData) {
                    // The intent is built and started only once the enter ad calls back. The
                    // position still counts ad entries, which onCreate corrects.
                    Intent intent = new Intent(activity, PlayerActivity.class);
                    intent.putExtra("videoBeans", videoList);
                    intent.putExtra("position", position);
                    activity.startActivity(intent);
                }
            });

        }
    }

    private void recordPlayTime() {
        // Example: start at 10,000 ms and a call at 70,000 ms logs 60,000. The reset to 0 makes
        // later calls no-ops until callback b stamps a new start.
        if (playStartTime > 0) {
            final long playTime = System.currentTimeMillis() - playStartTime;
            // Skips the log when the clock reads at or before the start time.
            if (playTime > 0) {
                AnalysisUtils.logEventWithLongValue("视频观看页", "播放时间", playTime);
            }
            playStartTime = 0;
        }
    }

    private void reportVideoType(VideoBean bean){
        String type = getFileType(bean.getPath());
        // Skipped only when getFileType returns an empty value, which happens only for an empty
        // path, because it falls back to the full path.
        if(!TextUtils.isEmpty(type)){
            Bundle b = new Bundle();
            b.putString("视频类型",type);
            b.putLong("视频时长",bean.getDuration());
            AnalysisUtils.logEventWithBundle("视频观看页","视频类型",b);
        }
    }

    private static String getFileType(String fileSource) {
        String extensionTemp = null;
        // For "/a/Clip.MP4" this gives "MP4", which is lowercased to "mp4". When no extension is
        // found, the whole path is returned and logged as the type.
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileSource);
        if (!TextUtils.isEmpty(extension)) extensionTemp = extension.toLowerCase();
        if (!TextUtils.isEmpty(extensionTemp)) {
            return extensionTemp;
        } else {
            return fileSource;
        }
    }

}
