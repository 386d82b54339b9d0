// Stand-in for the player library's GSYBaseVideoPlayer: a FrameLayout that plays through android.media.MediaPlayer.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public abstract class GSYBaseVideoPlayer extends FrameLayout {
    protected static final int IDLE = 0, PREPARING = 1, PLAYING = 2, PAUSED = 3;

    protected MediaPlayer mPlayer;
    protected int mState = IDLE;
    protected String mUrl;
    protected boolean mLocked, mIsTouchWiget, mIfCurrentIsFullscreen, mNeedLockFull;
    protected int mEnlargeImageRes, mShrinkImageRes, mDismissControlTime = 2500;
    protected Drawable mDialogVolumeProgressBar, mDialogProgressBar;
    protected int mDialogProgressHighLightColor, mDialogProgressNormalColor;
    protected VideoAllCallBack mVideoAllCallBack;
    protected LockClickListener mLockClickListener;
    protected TextView mTitleTextView;
    protected ImageView mBackButton, mFullscreenButton;
    protected CompoundButton mStartButton, mLockScreen;
    protected View mTopContainer, mBottomContainer;
    private SurfaceHolder mSurfaceHolder;
    private boolean mInBackground, mResumeInForeground, mLand;
    private float mDownY, mLastY;
    private final Runnable mDismissTask = () -> setControlsVisible(false);

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, getLayoutId(), this);
        mTitleTextView = (TextView) findViewById(R.id.title);
        mBackButton = (ImageView) findViewById(R.id.back);
        mFullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        mStartButton = (CompoundButton) findViewById(R.id.start);
        mLockScreen = (CompoundButton) findViewById(R.id.lock_screen);
        mTopContainer = findViewById(R.id.layout_top);
        mBottomContainer = findViewById(R.id.layout_bottom);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceHolder = holder;
                if (mPlayer != null) mPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceHolder = null;
                if (mPlayer != null) mPlayer.setDisplay(null);
            }
        });
        ((ViewGroup) findViewById(R.id.surface_container)).addView(surfaceView,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mStartButton.setOnClickListener(v -> clickStart());
        mLockScreen.setOnClickListener(v -> {
            mLocked = !mLocked;
            setControlsVisible(true);
            if (mLockClickListener != null) mLockClickListener.a(v, mLocked);
        });
        mLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    protected abstract int getLayoutId();

    /** Releases the previous clip, then prepares and plays url. */
    public void setUp(String url, boolean cacheWithPlay, String title) {
        // cacheWithPlay is ignored, and playback starts at once, unlike the library, whose setUp
        // only stores the source until startPlayLogic or a start click.
        mUrl = url;
        mTitleTextView.setText(title);
        prepareVideo();
    }

    private void prepareVideo() {
        release();
        GSYVideoManager.setCurrent(this);
        mState = PREPARING;
        setControlsVisible(true);
        if (mVideoAllCallBack != null) mVideoAllCallBack.a(mUrl);
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(mp -> onPrepared());
        mPlayer.setOnCompletionListener(mp -> {
            mState = IDLE;
            setControlsVisible(true);
            if (mVideoAllCallBack != null) mVideoAllCallBack.k(mUrl);
        });
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            release();
            setControlsVisible(true);
            if (mVideoAllCallBack != null) mVideoAllCallBack.s(mUrl, what, extra);
            return true;
        });
        if (mSurfaceHolder != null) mPlayer.setDisplay(mSurfaceHolder);
        try {
            mPlayer.setDataSource(mUrl);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            release();
            setControlsVisible(true);
            String url = mUrl;
            // reported later, as a player reports errors, so a callback set after setUp hears it
            post(() -> {
                if (mVideoAllCallBack != null) mVideoAllCallBack.d(url, e);
            });
        }
    }

    protected void onPrepared() {
        if (mInBackground) {
            mState = PAUSED;
            mResumeInForeground = true;
        } else {
            mPlayer.start();
            mState = PLAYING;
        }
        setControlsVisible(true);
        if (mVideoAllCallBack != null) mVideoAllCallBack.b(mUrl);
    }

    private void clickStart() {
        VideoAllCallBack cb = mVideoAllCallBack;
        if (mState == PLAYING) {
            mPlayer.pause();
            mState = PAUSED;
            setControlsVisible(true);
            if (cb != null && mIfCurrentIsFullscreen) cb.f(mUrl);
            else if (cb != null) cb.e(mUrl);
        } else if (mState == PAUSED) {
            mPlayer.start();
            mState = PLAYING;
            setControlsVisible(true);
            if (cb != null && mIfCurrentIsFullscreen) cb.h(mUrl);
            else if (cb != null) cb.g(mUrl);
        } else if (mState == IDLE && mUrl != null) {
            if (cb != null) cb.c(mUrl);
            prepareVideo();
        } else {
            setControlsVisible(true);
        }
    }

    /** Shows or hides the controls; while locked only the lock button shows. Shown controls hide again after the dismiss time. */
    protected void setControlsVisible(boolean show) {
        int visibility = show && !mLocked ? VISIBLE : INVISIBLE;
        mTopContainer.setVisibility(visibility);
        mBottomContainer.setVisibility(visibility);
        mStartButton.setVisibility(visibility);
        mStartButton.setChecked(mState == PLAYING);
        mLockScreen.setVisibility(show && mNeedLockFull && mIfCurrentIsFullscreen ? VISIBLE : GONE);
        mLockScreen.setChecked(mLocked);
        removeCallbacks(mDismissTask);
        if (show && mState == PLAYING) postDelayed(mDismissTask, mDismissControlTime);
    }

    /** A tap shows the controls; a vertical drag goes to touchSurfaceMove when touch gestures are on and not locked. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // touchSurfaceMove has an empty body in this stub, so a drag changes nothing
                // unless a subclass overrides it; in the library a drag adjusts volume, brightness
                // or position.
                if (mIsTouchWiget && !mLocked) touchSurfaceMove(mLastY - event.getY());
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - mDownY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    setControlsVisible(true);
                }
                break;
        }
        return true;
    }

    /** deltaY: pixels dragged upwards since the last move. */
    protected void touchSurfaceMove(float deltaY) {
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean land = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (land && !mLand && mVideoAllCallBack != null) mVideoAllCallBack.l(mUrl);
        mLand = land;
    }

    public void onVideoPause() {
        mInBackground = true;
        if (mState == PLAYING) {
            mPlayer.pause();
            mState = PAUSED;
            mResumeInForeground = true;
            setControlsVisible(true);
        }
    }

    public void onVideoResume() {
        mInBackground = false;
        if (mResumeInForeground && mState == PAUSED) {
            mPlayer.start();
            mState = PLAYING;
            setControlsVisible(true);
        }
        mResumeInForeground = false;
    }

    public void release() {
        removeCallbacks(mDismissTask);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mState = IDLE;
        mResumeInForeground = false;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setLockClickListener(LockClickListener listener) {
        mLockClickListener = listener;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setIfCurrentIsFullscreen(boolean fullscreen) {
        mIfCurrentIsFullscreen = fullscreen;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setDismissControlTime(int dismissControlTime) {
        mDismissControlTime = dismissControlTime;
    }

    /**
     * These dialog drawables and colours are only stored, because this stub shows no volume or
     * progress dialog, unlike the library.
     */
    public void setDialogVolumeProgressBar(Drawable drawable) {
        mDialogVolumeProgressBar = drawable;
    }

    public void setDialogProgressBar(Drawable drawable) {
        mDialogProgressBar = drawable;
    }

    public void setDialogProgressColor(int highLightColor, int normalColor) {
        mDialogProgressHighLightColor = highLightColor;
        mDialogProgressNormalColor = normalColor;
    }

    /**
     * These image resources are only stored: this stub never sets the fullscreen button's image
     * from them, while the library shows them on that button.
     */
    public void setEnlargeImageRes(int res) {
        mEnlargeImageRes = res;
    }

    public int getEnlargeImageRes() {
        return mEnlargeImageRes;
    }

    public void setShrinkImageRes(int res) {
        mShrinkImageRes = res;
    }

    public int getShrinkImageRes() {
        return mShrinkImageRes;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }
}
