/*
 * Native ad placements that render into a container supplied by the caller. showAd checks the
 * config switch, shakes the container, then asks AdAppHelper to fill it. Each constant registers
 * itself as the container's hierarchy listener, so the NativeAdContainer that AdAppHelper adds
 * gets the caller's touch listener on itself and its children, and loses it again when removed.
 * The switch and AdNetwork come from AdInterface's config lookup, and mPosition and mHeight go to
 * AdAppHelper with every call.
 */
package com.video.player.vclplayer.utils.ad;

import android.animation.ObjectAnimator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welvelio.adsplugin.ads.AdAppHelper;
import com.welvelio.adsplugin.ads.AdNetwork;
import com.welvelio.adsplugin.ads.NativeStyle;
import com.welvelio.adsplugin.ads.listener.ShowFullAdCallback;
import com.welvelio.adsplugin.views.NativeAdContainer;
import com.facebook.FacebookSdk;

public enum AdNativeControl implements ViewGroup.OnHierarchyChangeListener, AdInterface {
    HomeNative("首页native", "home_page_ad_native", 0, 180, true),
    PlayVideoNative("play_native", "play_ad_native", 0, 250, true);

    Integer mPosition;
    Integer mHeight;
    String mAdName;
    String mAdSwitch;
    Boolean mIsDebug;
    View.OnTouchListener mListener;

    /**
     * mIsDebug is always set to false regardless of mDebug, so the config decides the switch and
     * the network.
     */
    AdNativeControl(String mAdName, String mAdSwitch, Integer mPosition, Integer mHeight, Boolean mDebug) {
        this.mAdName = mAdName;
        this.mAdSwitch = mAdSwitch;
        this.mIsDebug = false;
        this.mPosition = mPosition;
        this.mHeight = mHeight;
    }

    public boolean isAdSwitch() {
        return mIsDebug || hasConfigValue(mAdSwitch);
    }

    public void showFullAd(ShowFullAdCallback callback) {

    }

    /**
     * Returns true when the switch is off, so loadAd skips a disabled placement; isAdLoadedStrict
     * returns false instead.
     */
    public boolean isAdLoadedNonStrict() {
        boolean isAdLoaded = true;
        if (isAdSwitch()) {
            isAdLoaded = AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).a(mPosition.intValue(), getAdNetWork());
        }
        return isAdLoaded;
    }

    public boolean isAdLoadedStrict() {
        boolean isAdLoaded = false;
        if (isAdSwitch()) {
            isAdLoaded = AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).a(mPosition.intValue(), getAdNetWork());
        }
        return isAdLoaded;
    }

    public void loadAd() {
        if (!isAdLoadedNonStrict()) {
            AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).c(mPosition.intValue(), getAdNetWork());
        }
    }


    public void showAd() {

    }


    public void showAd(ViewGroup nativeContainer, View.OnTouchListener mListener) {
        if (!isAdSwitch() || nativeContainer == null) {
            return;
        }
        if (isAdLoadedStrict()) {
        }

        // The keyframes swing the container left and right with amplitude shrinking from 20 to 5
        // pixels, then settle at 0, so it ends in its original position after one second.
        ObjectAnimator animator = ObjectAnimator.ofFloat(nativeContainer, "translationX", -20f, 20f, -10f, 10f, -5f, 5f, 0f);
        animator.setDuration(1000L);
        animator.start();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // mListener lives on the enum constant and is shared by every container that uses this
        // placement; a later showAd replaces it. It is stored, and the hierarchy listener is
        // registered, before the AdAppHelper call, so a child added during that call already gets
        // the listener.
        this.mListener = mListener;
        nativeContainer.setOnHierarchyChangeListener(this);
        AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).a(mPosition.intValue(), mHeight.intValue(), nativeContainer,
                layoutParams,
                mAdName, getAdNetWork());
    }

    public View getNativeView() {
        return AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).a(mPosition.intValue(), mHeight.intValue(), NativeStyle.StyleNull, mAdName);
    }

    public AdNetwork getAdNetWork() {
        return mIsDebug ? AdNetwork.a : new AdNetwork(getConfigColor(mAdSwitch));
    }

    @Override
    public void onChildViewAdded(View parent, View child) {

        // The added container itself only gets the listener if it already has children at the
        // moment it is added.
        if (mListener != null) {
            if (child instanceof NativeAdContainer) {
                for (int i = 0; i < ((NativeAdContainer) child).getChildCount(); i++) {
                    ((NativeAdContainer) child).getChildAt(i).setOnTouchListener(mListener);
                }
                if (((NativeAdContainer) child).getChildCount() > 0) {
                    child.setOnTouchListener(mListener);
                }
            }
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        // Clears the listeners even when mListener is null, undoing what onChildViewAdded set.
        if (child instanceof NativeAdContainer) {
            for (int i = 0; i < ((NativeAdContainer) child).getChildCount(); i++) {
                ((NativeAdContainer) child).getChildAt(i).setOnTouchListener(null);
            }
            if (((NativeAdContainer) child).getChildCount() > 0) {
                child.setOnTouchListener(null);
            }
        }
    }
}
