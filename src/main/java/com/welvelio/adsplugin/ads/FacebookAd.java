/*
 * Keeps Facebook ads SDK units of five kinds (banner, inline native, full-screen native,
 * interstitial and rewarded video) in per-kind lists of wrapper objects built from the groups in
 * AdConfig. Each wrapper records its config group as position and its place in that group's id
 * list as index; the availability, get and show methods scan a list in order and act on the first
 * entry that passes the ready checks. Request methods start SDK loads whose listeners flip the
 * wrapper's loaded and loading flags, report to the AdStateListener and, on failure, schedule
 * retries. Retries go through one main-looper Handler, either as delayed Runnables or as messages
 * with codes 10000 to 10004 that handleMessage turns back into requests. Nothing loads until the
 * matching set...Enabled flag is true, and refreshAds can swap the lists for new ones between
 * calls.
 */
package com.welvelio.adsplugin.ads;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvelio.adsplugin.R;
import com.welvelio.adsplugin.ads.activity.FacebookAdActivity;
import com.welvelio.adsplugin.ads.activity.LoadingActivity;
import com.welvelio.adsplugin.ads.entity.AdStatusEntity;
import com.welvelio.adsplugin.ads.entity.AppAdUnitMetrics;
import com.welvelio.adsplugin.ads.listener.AdStateListener;
import com.welvelio.adsplugin.ads.listener.LoadingFinishListener;
import com.welvelio.adsplugin.ads.listener.RewardedListener;
import com.welvelio.adsplugin.utils.CommonUtils;
import com.welvelio.adsplugin.views.MarqueeTextView;
import com.welvelio.adsplugin.views.NativeAdContainer;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class FacebookAd {

    /**
     * Starts as an empty list rather than null, so the native methods that call size() without a
     * null check still work if the constructor's config read throws before it assigns the real
     * list.
     */
    private ArrayList<NativeClassAd> nativeAds = new ArrayList<FacebookAd.NativeClassAd>();

    /**
     * Null until the constructor finishes reading the config; every banner method checks for null
     * first, and refreshAds never rebuilds this list.
     */
    private ArrayList<BannerClassAd> bannerAds;

    private ArrayList<FBInterstitialAd> interstitialAds;

    private ArrayList<FBVideoAd> videoAds;

    /**
     * Number of interstitial config groups, not of units; requestAllInterstitials uses it as the
     * upper bound of the group numbers it requests.
     */
    private int interstitialCount;

    /**
     * Set to the time of the first interstitial load request and not changed afterwards.
     */
    private long firstRequestTime = -1;
    private int videoCount;

    /**
     * Created on the main looper by initHandler at the end of the constructor; every delayed
     * request and retry is posted here, so those runs happen on the main thread.
     */
    private Handler handler;

    /**
     * Source string of the latest interstitial show; the interstitial listener reads it when
     * reporting onAdOpened and in the click log event, so it must be written before show() is
     * called.
     */
    private String placement = "";
     /**
      * Passed as the placement argument when a rewarded video reports onAdOpened.
      */
     private String videoPlacement="";

    /**
     * Receives load, fail, click, show, open and close events for every kind; each callback reads
     * the field when it fires, so a listener set later still gets events from ads already
     * requested, and a null value drops them.
     */
    private AdStateListener stateListener;
    /**
     * Holds the callback that showInterstitialAd installs to run show() once the loading screen is
     * done; read back through getLoadingFinishListener.
     */
    private LoadingFinishListener loadingFinishListener;
    /**
     * Gets onRewarded when a rewarded video reports completion; the call is skipped while this is
     * null.
     */
    private RewardedListener rewardedListener;
    /**
     * The enable flags default to false, and each request method returns before loading anything
     * while its flag is false.
     */
    private boolean bannerEnabled;
    private boolean interstitialEnabled;


    private ArrayList<NativeClassAd> nativeFullAds = new ArrayList<FacebookAd.NativeClassAd>();
    private boolean nativeEnabled;
    private boolean nativeFullEnabled;
    private boolean videoEnabled;
    private Context context;
    /**
     * Text trace of the latest interstitial outcome: "AD_REQUEST" when a load starts, empty on
     * success, or the name of a recognised error code on failure.
     */
    private String lastErrorCode="";


    public LoadingFinishListener getLoadingFinishListener() {
        return loadingFinishListener;
    }

    public void setLoadingFinishListener(LoadingFinishListener loadingFinishListener) {
        this.loadingFinishListener = loadingFinishListener;
    }

    /**
     * Replacing the listener also redirects events from listeners already attached to SDK objects,
     * because those read this field at call time.
     */
    public void setStateListener(AdStateListener listener) {
        stateListener = listener;
    }

    public void setBannerEnabled(boolean bannerEnabled) {
        this.bannerEnabled = bannerEnabled;
    }

    public void setNativeEnabled(boolean nativeEnabled) {
        this.nativeEnabled = nativeEnabled;
    }

    public void setInterstitialEnabled(boolean interstitialEnabled) {
        this.interstitialEnabled = interstitialEnabled;
    }

    public void setNativeFullEnabled(boolean nativeFullEnabled) {
        this.nativeFullEnabled = nativeFullEnabled;
    }

    public void setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    /**
     * Load state of one banner unit: position is its config group, index its order in that group's
     * ids, and loaded and loading keep requestBanner from starting a second load while one is
     * pending or a banner is ready.
     */
    private class BannerClassAd {

        private String placementId;
        private boolean loaded;

        private boolean loading;
        private int retryCount;
        private int position;
        private int index;
        private AdView adView;
    }

    /**
     * Serves both inline native and full-screen native units. container, height and style cache
     * the last bound view so getNativeAd rebinds only on change; clicked, shown and shownTime gate
     * reuse in canShowNative; errorCode and requestTime drive the too-frequent wait and, for
     * full-screen units, the expiry check.
     */
    private class NativeClassAd {
        private String adUnitId;
        private boolean loaded;

        private boolean loading;
        public int retryCount;
        public int position;
        private NativeAd nativeAd;
        public int index;
        private com.welvelio.adsplugin.views.NativeAdContainer container;
        private long requestTime;
        public int height;
        public NativeStyle style = NativeStyle.StyleNull;
        private boolean clicked;
        private boolean shown;
        private long shownTime;
        public int errorCode;
        public String showSource;
    }

    /**
     * loadedTime drives expiry in isInterstitialReady, lastRequestTime the too-frequent wait, and
     * pendingShow asks the impression callback to open the loading screen.
     */
    private class FBInterstitialAd {

        public String placementId;
        public boolean loading;
        public int retryCount;
        public int position;
        public int index;
        public InterstitialAd interstitialAd;
        public boolean loaded;
        public boolean pendingShow;
        public long lastRequestTime;
        public int errorCode;
        public long loadedTime;
    }

    /**
     * Rewarded video unit; the SDK object is created on the first request and reused for later
     * loads.
     */
    private class FBVideoAd {

        public String placementId;
        public boolean loading;
        public int retryCount;
        public int position;
        public int index;
        public boolean loaded;
        public RewardedVideoAd rewardedVideoAd;


    }

    /**
     * Turns each config group's ad ids into wrappers. For banner groups [[a, b], [c]] the result
     * is a at (0, 0), b at (0, 1) and c at (1, 0). The whole build sits in one try, so if a read
     * throws, the lists assigned before it stay, later banner, interstitial and video lists stay
     * null, and the native lists keep their empty initial value.
     */
    public FacebookAd(Context context) {
        this.context = context;

        try{

            AdConfig adConfig = AdAppHelper.getInstance(context).getConfig();
            ArrayList<BannerClassAd> bannerList = new ArrayList<>();
            for (int i = 0; i < adConfig.bannerConfigs.size(); i++) {
                int slot = 0;
                Iterator<String> keys = adConfig.bannerConfigs.get(i).adIds.iterator();
                while (keys.hasNext()) {
                    String next = keys.next();
                    BannerClassAd bannerClassAd = new BannerClassAd();
                    // Each id is registered with AdAppHelper before its wrapper is made, the same
                    // as in the other four loops and in refreshAds.
                    AdAppHelper.getInstance(context).registerAdUnit(next);
                    String keyStr = next;
                    bannerClassAd.placementId=keyStr;
                    bannerClassAd.position=i;
                    bannerClassAd.index=slot;
                    bannerList.add(bannerClassAd);
                    slot++;
                }
            }
            bannerAds = bannerList;
            ArrayList<FBInterstitialAd> interstitialList = new ArrayList<>();
            for (int i = 0; i < adConfig.fullConfigs.size(); i++) {
                int slot = 0;
                Iterator<String> keys = adConfig.fullConfigs.get(i).adIds.iterator();
                while (keys.hasNext()) {
                    String next = keys.next();
                    FBInterstitialAd interstitialAd = new FBInterstitialAd();
                    AdAppHelper.getInstance(context).registerAdUnit(next);
                    interstitialAd.placementId=next;
                    interstitialAd.position=i;
                    interstitialAd.index=slot;
                    interstitialList.add(interstitialAd);
                    slot++;
                }
            }
            interstitialAds = interstitialList;
            ArrayList<NativeClassAd> nativeList = new ArrayList<>();
            for (int i = 0; i < adConfig.nativeConfigs.size(); i++) {
                int slot = 0;
                Iterator<String> keys = adConfig.nativeConfigs.get(i).adIds.iterator();
                while (keys.hasNext()) {
                    String nextV = keys.next();
                    NativeClassAd nativeAd = new NativeClassAd();
                    AdAppHelper.getInstance(context).registerAdUnit(nextV);
                    nativeAd.adUnitId=nextV;
                    nativeAd.position=i;
                    nativeAd.index=slot;
                    nativeList.add(nativeAd);
                    slot++;
                }
            }
            nativeAds=nativeList;
            ArrayList<NativeClassAd> nativeFullList = new ArrayList<>();
            for (int i = 0; i < adConfig.nativeFullConfigs.size(); i++) {
                int slot = 0;
                Iterator<String> keys = adConfig.nativeFullConfigs.get(i).adIds.iterator();
                while (keys.hasNext()) {
                    String next = keys.next();
                    NativeClassAd nativeAd = new NativeClassAd();
                    AdAppHelper.getInstance(context).registerAdUnit(next);
                    nativeAd.adUnitId=next;
                    nativeAd.position=i;
                    nativeAd.index=slot;
                    nativeFullList.add(nativeAd);
                    slot++;
                }
            }
            nativeFullAds=nativeFullList;

            ArrayList<FBVideoAd> videoList = new ArrayList<>();
            for (int i = 0; i < adConfig.videoConfigs.size(); i++) {
                int slot = 0;
                Iterator<String> keys = adConfig.videoConfigs.get(i).adIds.iterator();
                while (keys.hasNext()) {
                    String next = keys.next();
                    FBVideoAd videoAd = new FBVideoAd();
                    AdAppHelper.getInstance(context).registerAdUnit(next);
                    videoAd.placementId=next;
                    videoAd.position=i;
                    videoAd.index=slot;
                    videoList.add(videoAd);
                    slot++;
                }
            }
            videoAds=videoList;
            // These counts are numbers of groups, used as loop bounds by requestAllInterstitials
            // and requestAllVideos.
            interstitialCount = adConfig.fullConfigs.size();
            videoCount = adConfig.videoConfigs.size();

                // Ids from getTestDevices are handed to the SDK's AdSettings.addTestDevice so
                // those devices are served test ads.
                for (String keyStr : AdAppHelper.getTestDevices(AdNetwork.FACEBOOK)) {
                    AdSettings.addTestDevice(keyStr);
                }
        }catch (Exception e){

        }


        // Runs outside the try so the handler exists even when the config read failed; the request
        // and retry methods post to it without a null check.
        initHandler();
    }

    /**
     * Rebuilds the interstitial, native, full-screen native and video lists from the current
     * config. For each kind it first keeps the first loaded wrapper, then appends one new wrapper
     * per configured id that is not already in the new list. Old list [A loaded, B] with config
     * [B, C] becomes [A, new B, C]; the kept A keeps its old position and index. Dropped wrappers
     * are later ignored by handleMessage, and a dropped wrapper whose load succeeds puts itself
     * back into the list from its onAdLoaded.
     */
    public void refreshAds(){
        try{
            AdConfig adConfig = AdAppHelper.getInstance(context).getConfig();
            ArrayList<FBInterstitialAd> interstitialAdList = new ArrayList<>();
            for (FBInterstitialAd interstitialAd:interstitialAds) {
                if(interstitialAd.loaded){

                        AdAppHelper.getInstance(context).log("Reuse Full Ad, position=" + interstitialAd.position + ", index=" + interstitialAd.index + ", id=" + interstitialAd.placementId);

                    interstitialAdList.add(interstitialAd);
                    // The break keeps at most one loaded interstitial across the refresh; any
                    // other loaded ones are dropped with the old list.
                    break;
                }
            }
            for (int i = 0; i < adConfig.fullConfigs.size(); i++) {
                int slot = 0;
                Iterator<String> keys = adConfig.fullConfigs.get(i).adIds.iterator();
                while (keys.hasNext()) {
                    String next = keys.next();
                    FBInterstitialAd interstitialAd = new FBInterstitialAd();
                    AdAppHelper.getInstance(context).registerAdUnit(next);
                    interstitialAd.placementId=next;
                    interstitialAd.position=i;
                    // slot advances for every id, including ids skipped as duplicates, so index
                    // still matches the id's place in the config list.
                    interstitialAd.index=slot++;
                    boolean contained = false;
                    for (FBInterstitialAd interstitialAd2:interstitialAdList) {
                        // Matching is by id string only, so the same id configured in two groups
                        // is kept once, at its first group.
                        if(interstitialAd2.placementId.equals(interstitialAd.placementId)){
                            contained=true;
                            break;
                        }
                    }
                    if(!contained){
                        interstitialAdList.add(interstitialAd);
                    }
                }
            }
            interstitialAds=interstitialAdList;

            ArrayList<NativeClassAd> nativeList= new ArrayList<>();
            // Same keep-one-then-append pass for inline natives; a kept wrapper keeps its bound
            // container and shown state.
            for (NativeClassAd nativeClassAd:nativeAds) {
                if(nativeClassAd.loaded ){

                        AdAppHelper.getInstance(context).log("Reuse Native Ad, position=" + nativeClassAd.position + ", index=" + nativeClassAd.index + ", id=" + nativeClassAd.adUnitId);

                    nativeList.add(nativeClassAd);
                    break;
                }
            }
            for (int i = 0; i < adConfig.nativeConfigs.size(); i++) {
                int slot = 0;
                Iterator<String> keys = adConfig.nativeConfigs.get(i).adIds.iterator();
                while (keys.hasNext()) {
                    String next = keys.next();
                    NativeClassAd nativeAd = new NativeClassAd();
                    AdAppHelper.getInstance(context).registerAdUnit(next);
                    nativeAd.adUnitId=next;
                    nativeAd.position=i;
                    nativeAd.index=slot++;
                    boolean contained = false;
                    for (NativeClassAd nativeClassAd:nativeList) {
                        if(nativeClassAd.adUnitId.equals(nativeAd.adUnitId)){
                            contained=true;
                            break;
                        }
                    }
                    if(!contained){
                        nativeList.add(nativeAd);
                    }

                }
            }
            nativeAds=nativeList;
            ArrayList<NativeClassAd> nativeFullList = new ArrayList<>();
            // Full-screen natives get the same pass, without the reuse log line.
            for (NativeClassAd nativeClassAd:nativeFullAds) {
                if(nativeClassAd.loaded ){

                    nativeFullList .add(nativeClassAd);
                    break;
                }
            }
            for (int i = 0; i < adConfig.nativeFullConfigs.size(); i++) {
                int slot = 0;
                Iterator<String> keys = adConfig.nativeFullConfigs.get(i).adIds.iterator();
                while (keys.hasNext()) {
                    String next = keys.next();
                    NativeClassAd nativeAd = new NativeClassAd();
                    AdAppHelper.getInstance(context).registerAdUnit(next);
                    nativeAd.adUnitId=next;
                    nativeAd.position=i;
                    nativeAd.index=slot++;
                    boolean contained = false;
                    for (NativeClassAd nativeClassAd:nativeFullList) {
                        if(nativeClassAd.adUnitId.equals(nativeAd.adUnitId)){
                            contained=true;
                            break;
                        }
                    }
                    if(!contained){
                        nativeFullList.add(nativeAd);
                    }
                }
            }
            nativeFullAds=nativeFullList;
            ArrayList<FBVideoAd> videoAdList= new ArrayList<>();
            // The video list also keeps at most one loaded wrapper.
            for (FBVideoAd videoAd:videoAds) {
                if(videoAd.loaded ){

                        videoAdList .add(videoAd);

                    break;
                }
            }
            for (int i = 0; i < adConfig.videoConfigs.size(); i++) {
                int slot = 0;
                Iterator<String> keys = adConfig.videoConfigs.get(i).adIds.iterator();
                while (keys.hasNext()) {
                    String next = keys.next();
                    FBVideoAd videoAd = new FBVideoAd();
                    AdAppHelper.getInstance(context).registerAdUnit(next);
                    videoAd.placementId=next;
                    videoAd.position=i;
                    videoAd.index=slot++;
                    boolean contained = false;
                    for (FBVideoAd videoAdFoo:videoAdList) {
                        if(videoAdFoo.placementId.equals(videoAd.placementId)){
                            contained=true;
                            break;
                        }
                    }
                    if(!contained){
                        videoAdList.add(videoAd);
                    }
                }
            }
            videoAds=videoAdList;
            // Counts are refreshed with the lists so the request-all loops use the new group
            // numbers.
            interstitialCount = adConfig.fullConfigs.size();
            videoCount = adConfig.videoConfigs.size();
        }catch (Exception e){

        }

    }

    /**
     * True as soon as any banner is loaded and its unit is not disabled; list order does not
     * matter here.
     */
    public boolean isBannerAvailable() {
        if (bannerAds == null) {
            return false;
        }
        for (int i = 0; i < bannerAds.size(); i++) {
            if (isBannerReady(bannerAds.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * group matches a wrapper's position and slot its index; both must match the same wrapper.
     */
    public boolean isBannerAvailable(int group, int slot) {
        if (bannerAds == null) {
            return false;
        }
        for (int i = 0; i < bannerAds.size(); i++) {
            BannerClassAd bannerClassAd = bannerAds.get(i);
            if (bannerClassAd.position == group && bannerClassAd.index == slot && isBannerReady(bannerClassAd)) {
                return true;
            }
        }
        return false;
    }


    /**
     * The disabled-unit check comes first, so a loaded banner on a disabled unit is reported as
     * not ready.
     */
    private boolean isBannerReady(BannerClassAd bannerClassAd) {
        if (bannerClassAd == null) {
            return false;
        }
        if (AdAppHelper.getInstance(context).isAdUnitDisabled(bannerClassAd.placementId)) {
            return false;
        }
        if (bannerClassAd.loaded) {
            return true;
        }
        return false;
    }

    /**
     * An ad must be loaded, enabled and also pass canShowNative with no expiry override, so a
     * clicked ad or one whose container is in use does not count.
     */
    public boolean isNativeAvailable() {
        if (nativeAds == null || nativeAds.size() == 0) {
            return false;
        }
        for (int i = 0; i < nativeAds.size(); i++) {
            NativeClassAd ad = nativeAds.get(i);
            if (isNativeReady(ad)) {
                if (canShowNative(ad, false, false)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * ignoreShown is passed as canShowNative's playIfExpired, so true accepts an ad that was shown
     * longer ago than nativeShowExpireTime.
     */
    public boolean isNativeAvailable(int group, int slot, boolean ignoreShown) {
        if (nativeAds == null) {
            return false;
        }
        for (int i = 0; i < nativeAds.size(); i++) {
            NativeClassAd ad = nativeAds.get(i);
            if (ad.position == group && ad.index == slot) {
                if (isNativeReady(ad)) {
                    if (canShowNative(ad, ignoreShown, false)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks only the disabled state and the loaded flag; reuse rules are in canShowNative.
     */
    public boolean isNativeReady(NativeClassAd ad) {
        if (ad == null) {
            return false;
        }
        if (AdAppHelper.getInstance(context).isAdUnitDisabled(ad.adUnitId)) {
            return false;
        }
        if (ad.loaded) {
            return true;
        }
        return false;
    }

    /**
     * True when the ad is loaded and not clicked, its container is absent or not in use (or
     * okIfShown is true), and it was never shown, was shown less than nativeShowExpireTime ago, or
     * playIfExpired is true. With an expire time of 30000 ms, an ad shown 10 s ago passes and one
     * shown 40 s ago fails unless playIfExpired is set. Every caller here passes false for
     * okIfShown.
     */
    private boolean canShowNative(NativeClassAd ad, boolean playIfExpired, boolean okIfShown) {
        AdConfig adConfig = AdAppHelper.getInstance(context).getConfig();
        if (!ad.clicked && ad.loaded && (okIfShown || ad.container == null || !ad.container.isInUse())
                && (playIfExpired || !ad.shown || System.currentTimeMillis() - ad.shownTime < adConfig.adControl.nativeShowExpireTime)) {
            return true;
        }
        return false;
    }

    /**
     * The null check sits in the loop condition, so a null list returns false.
     */
    public boolean isInterstitialAvailable() {
        for (int i = 0; interstitialAds != null && i < interstitialAds.size(); i++) {
            if (isInterstitialReady(interstitialAds.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts any slot in the group; the first ready one decides.
     */
    public boolean isInterstitialAvailable(int group) {
        if (interstitialAds == null) {
            return false;
        }
        for (int i = 0; i < interstitialAds.size(); i++) {
            FBInterstitialAd interstitialAd = interstitialAds.get(i);
            if (interstitialAd.position == group && isInterstitialReady(interstitialAd)) {
                return true;
            }
        }
        return false;
    }

    public boolean isInterstitialAvailable(int group, int slot) {
        if (interstitialAds == null) {
            return false;
        }
        for (int i = 0; i < interstitialAds.size(); i++) {
            FBInterstitialAd interstitialAd = interstitialAds.get(i);
            if (interstitialAd.position == group && interstitialAd.index == slot && isInterstitialReady(interstitialAd)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Ready means the SDK object exists, the unit is not disabled, and the ad loaded less than
     * adExpireTime ago. With adExpireTime at one hour, an ad loaded two hours ago is not ready
     * even though loaded is still true.
     */
    public boolean isInterstitialReady(FBInterstitialAd interstitialAd) {
        if (interstitialAd != null && interstitialAd.interstitialAd != null) {

            if (AdAppHelper.getInstance(context).isAdUnitDisabled(interstitialAd.placementId)) {
                return false;
            }
            if (interstitialAd.loaded && System.currentTimeMillis() - interstitialAd.loadedTime < AdAppHelper.adExpireTime) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans in list order and stops at the first ready full-screen native.
     */
    public boolean isNativeFullAvailable() {
        for (int i = 0; nativeFullAds != null && i < nativeFullAds.size(); i++) {
            if (isNativeFullReady(nativeFullAds.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean isNativeFullAvailable(int group) {
        if (nativeFullAds == null) {
            return false;
        }
        for (int i = 0; i < nativeFullAds.size(); i++) {
            NativeClassAd ad = nativeFullAds.get(i);
            if (ad.position == group && isNativeFullReady(ad)) {
                return true;
            }
        }
        return false;
    }

    public boolean isNativeFullAvailable(int group, int slot) {
        if (nativeFullAds == null) {
            return false;
        }
        for (int i = 0; i < nativeFullAds.size(); i++) {
            NativeClassAd ad = nativeFullAds.get(i);
            if (ad.position == group && ad.index == slot && isNativeFullReady(ad)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Expiry is counted from requestTime, the start of the load, not from when the load finished.
     */
    private boolean isNativeFullReady(NativeClassAd ad) {
        if (ad == null) {
            return false;
        }
        if (AdAppHelper.getInstance(context).isAdUnitDisabled(ad.adUnitId)) {
            return false;
        }
        if (ad.loaded && System.currentTimeMillis() - ad.requestTime < AdAppHelper.adExpireTime) {
            return true;
        }
        return false;
    }

    /**
     * Returns the view of the first ready banner without clearing loaded; the banner stops
     * counting as ready only when its impression callback fires.
     */
    public View getBannerView() {
        for (int i = 0; bannerAds != null && i < bannerAds.size(); i++) {
            BannerClassAd bannerClassAd = bannerAds.get(i);
            if (isBannerReady(bannerClassAd)) {
                return bannerClassAd.adView;
            }
        }
        return null;
    }

    /**
     * Null when no wrapper at this group and slot is ready.
     */
    public View getBannerView(int group, int slot) {
        for (int i = 0; bannerAds != null && i < bannerAds.size(); i++) {
            BannerClassAd bannerClassAd = bannerAds.get(i);
            if (bannerClassAd.position == group && bannerClassAd.index == slot && isBannerReady(bannerClassAd)) {
                return bannerClassAd.adView;
            }
        }
        return null;
    }

    /**
     * Returns the container for the ready native at group and slot, rebinding its view only when
     * the requested height or style differs from the last bind. onAdLoaded resets height to 0, so
     * a freshly loaded ad is bound on its first fetch with any nonzero height. playIfExpired lets
     * an ad shown longer ago than the expire time be returned again.
     */
    public NativeAdContainer getNativeAd(int group, int slot, int defaltHeight, NativeStyle defaltStyle, boolean playIfExpired) {
        if (nativeAds.size() == 0) {
            return null;
        }
        for (int i = 0; i < nativeAds.size(); i++) {
            NativeClassAd ad = nativeAds.get(i);
            if (ad.position == group && ad.index == slot && isNativeReady(ad)) {
                if (canShowNative(ad, playIfExpired, false)) {
                    if (defaltHeight != ad.height || defaltStyle != ad.style) {
                        bindNativeView(ad, ad.position, defaltHeight, defaltStyle);
                    }
                    AdAppHelper.getInstance(context).logEvent("ADSDK_广告位","getNative","获取Facebook原生广告, position = [" + group + "], index = [" + slot + "], height = [" + defaltHeight + "], style = [" + defaltStyle + "]");
                    return ad.container;
                }
            }
        }
        return null;
    }

    /**
     * Shows only the first ready interstitial in list order; the break stops after one.
     */
    public void showInterstitial(String source) {
        if (interstitialAds == null) {
            return;
        }
        for (int i = 0; interstitialAds != null && i < interstitialAds.size(); i++) {
            FBInterstitialAd interstitialAd = interstitialAds.get(i);
            if (isInterstitialReady(interstitialAd)) {
                showInterstitialAd(interstitialAd, source);
                break;
            }
        }
    }

    /**
     * Restricted to one group; the first ready slot in that group is shown.
     */
    public void showInterstitial(int group, String source) {
        if (interstitialAds == null) {
            return;
        }
        for (int i = 0; interstitialAds != null && i < interstitialAds.size(); i++) {
            FBInterstitialAd interstitialAd = interstitialAds.get(i);
            if (interstitialAd.position == group && isInterstitialReady(interstitialAd)) {
                showInterstitialAd(interstitialAd, source);
                break;
            }
        }
    }

    /**
     * Restricted to one exact group and slot.
     */
    public void showInterstitial(int group, int slot, String source) {
        if (interstitialAds == null) {
            return;
        }
        for (int i = 0; interstitialAds != null && i < interstitialAds.size(); i++) {
            FBInterstitialAd interstitialAd = interstitialAds.get(i);
            if (interstitialAd.position == group && interstitialAd.index == slot && isInterstitialReady(interstitialAd)) {
                showInterstitialAd(interstitialAd, source);
                break;
            }
        }
    }


    /**
     * loaded is set to false before show() is called on the ad, so the same ad is not offered
     * again. Any exception is reported through onAdClosed, so a caller waiting for the close still
     * hears back.
     */
    private void showInterstitialAd(final FBInterstitialAd interstitialAd, final String source) {
        // The score comes from the unit's metrics and stays 0 when there are none, which keeps
        // such units on the plain show path at the end.
        try {

            AdConfig adConfig = AdAppHelper.getInstance(context).getConfig();
            final AppAdUnitMetrics appAdUnitMetrics = AdAppHelper.getInstance( context).getAdUnitMetrics(interstitialAd.placementId);
            double score = 0;
            if (appAdUnitMetrics != null) {
                score = appAdUnitMetrics.score;
            }
            // highValueFlag is set when the threshold is positive, the score exceeds it, the
            // switch is on and the percent roll passes. nextInt(100) gives 0 to 99, so a percent
            // of 30 sets it on about 30 of 100 shows. The flag is static and nothing here clears
            // it.
            Random random = new Random();
            if( adConfig.adControl.highValueThreshold > 0 && score > adConfig.adControl.highValueThreshold && adConfig.adControl.highValueFlagSwitch > 0 && adConfig.adControl.highValueFlagPercent > 0 && adConfig.adControl.highValueFlagPercent > random.nextInt(100)) {
                AdAppHelper.highValueFlag = true;
            }
            // A score at or below the threshold, or a threshold of 0, skips the loading-page logic
            // and goes straight to the plain show.
            if( adConfig.adControl.highValueThreshold > 0 && score > adConfig.adControl.highValueThreshold) {
                // In mode 1, if LoadingActivity is already showing and the loadingPagePercent roll
                // passes, show() runs at once. Otherwise LoadingActivity is started and show()
                // waits for onLoadingFinished.
                if( adConfig.adControl.loadingPageMode == 1 ) {
                    // All three conditions must hold; a failed roll or a loading screen that is
                    // not already showing leads to starting LoadingActivity below.
                    if(adConfig.adControl.loadingPagePercent > 0 && random.nextInt(100) < adConfig.adControl.loadingPagePercent && LoadingActivity.isShowing(context)) {
                        try {
                            // placement is set before show() because the callback reporting
                            // onAdOpened reads it.
                            placement = source;
                            interstitialAd.loaded = false;
                            interstitialAd.interstitialAd.show();
                            return;
                        } catch (Exception e) {
                            if(stateListener != null) {
                                stateListener.onAdClosed(new AdType(7), interstitialAd.position);
                            }
                        }
                    }
                    // The activity is started before the listener is replaced; whatever reads
                    // getLoadingFinishListener later sees this closure, which captures this ad and
                    // source.
                    startLoadingActivity();
                    setLoadingFinishListener(new LoadingFinishListener(){

                        // Clears loaded before show() so the ad is not picked again, and reports a
                        // close on failure so a caller waiting for it is not left hanging.
                        @Override
                        public void onLoadingFinished() {
                            try {
                                placement = source;
                                interstitialAd.loaded = false;
                                interstitialAd.interstitialAd.show();
                            } catch (Exception e) {
                                if(stateListener != null) {
                                    stateListener.onAdClosed(new AdType(7), interstitialAd.position);
                                }
                            }
                        }

                    });
                } else {
                    // Outside mode 1, show() runs at once with pendingShow set. The callback that
                    // handles pendingShow then starts LoadingActivity if it is not already
                    // showing.
                    try {
                        // pendingShow is consumed by the impression callback, which starts
                        // LoadingActivity only if it is not already showing.
                        interstitialAd.pendingShow = true;
                        placement = source;
                        interstitialAd.loaded = false;
                        interstitialAd.interstitialAd.show();
                    } catch (Exception e) {
                        if(stateListener != null) {
                            stateListener.onAdClosed(new AdType(7), interstitialAd.position);
                        }
                    }
                }
            } else {
                // Plain path: no loading screen and no pendingShow.
                placement = source;
                interstitialAd.loaded = false;
                interstitialAd.interstitialAd.show();
            }
        } catch (Exception e) {
            // The outer catch covers the config and metrics reads as well as the plain show.
            if(stateListener != null) {
                stateListener.onAdClosed(new AdType(7), interstitialAd.position);
            }
        }
    }

    /**
     * Picks the first ready full-screen native; ready includes the expiry check counted from
     * requestTime.
     */
    public void showNativeFull(String source) {
        if (nativeFullAds == null) {
            return;
        }
        for (int i = 0; i < nativeFullAds.size(); i++) {
            NativeClassAd ad = nativeFullAds.get(i);
            if (isNativeFullReady(ad)) {
                showNativeFullAd(ad, source);
                break;
            }
        }
    }

    /**
     * Restricted to one group.
     */
    public void showNativeFull(int group, String source) {
        if (nativeFullAds == null) {
            return;
        }
        for (int i = 0; i < nativeFullAds.size(); i++) {
            NativeClassAd ad = nativeFullAds.get(i);
            if (ad.position == group && isNativeFullReady(ad)) {
                showNativeFullAd(ad, source);
                break;
            }
        }
    }

    /**
     * Restricted to one exact group and slot.
     */
    public void showNativeFull(int group, int slot, String source) {
        if (nativeFullAds == null) {
            return;
        }
        for (int i = 0; i < nativeFullAds.size(); i++) {
            NativeClassAd ad = nativeFullAds.get(i);
            if (ad.position == group && ad.index == slot && isNativeFullReady(ad)) {
                showNativeFullAd(ad, source);
                break;
            }
        }
    }

    /**
     * Clears loaded, records the source, and hands the SDK object and its ids to
     * FacebookAdActivity through static fields, so a second call before that activity reads them
     * overwrites the first. FLAG_ACTIVITY_NEW_TASK is needed because context need not be an
     * Activity. Nothing is done when the ad is not loaded.
     */
    public void showNativeFullAd(NativeClassAd nativeFullAd, String source) {
        if (nativeFullAd == null) {
            return;
        }
        if (nativeFullAd.loaded) {
            nativeFullAd.loaded = false;
            nativeFullAd.showSource = source;
            FacebookAdActivity.nativeAd = nativeFullAd.nativeAd;
            FacebookAdActivity.placementId = nativeFullAd.adUnitId;
            FacebookAdActivity.group = nativeFullAd.position;
            FacebookAdActivity.slot = nativeFullAd.index;
            Intent intent = new Intent(context, FacebookAdActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Shows the first available inline native full screen through the same static handoff as
     * showNativeFullAd; clearing loaded stops isNativeAvailable from offering it again.
     */
    public void showNativeAd() {
        for (int i = 0; i < nativeAds.size(); i++) {
            NativeClassAd ad = nativeAds.get(i);
            if (isNativeAvailable(ad.position, ad.index, false)) {
                ad.loaded = false;
                FacebookAdActivity.nativeAd = ad.nativeAd;
                FacebookAdActivity.placementId = ad.adUnitId;
                FacebookAdActivity.group = ad.position;
                FacebookAdActivity.slot = ad.index;
                Intent intent = new Intent(context, FacebookAdActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            }
        }
    }

    /**
     * Each banner gets the current time as firstTime, so any delay from getRequestDelay is
     * measured from this call.
     */
    public void requestBanners() {
        for (int i = 0; bannerAds != null && i < bannerAds.size(); i++) {
            requestBanner(bannerAds.get(i), System.currentTimeMillis());
        }
    }

    /**
     * Returns early for an empty id, a loaded or loading banner, or disabled banners. A positive
     * delay from getRequestDelay re-posts this call with the same firstTime, so the delay is
     * computed against the original start. The AdView and its listener are created once and reused
     * by every later loadAd on this wrapper.
     */
    public void requestBanner(final BannerClassAd bannerClassAd, final long firstTime) {
        if (TextUtils.isEmpty(bannerClassAd.placementId)) {
            return;
        }
        if (bannerClassAd.loaded) {
            return;
        }
        if (bannerClassAd.loading) {
            return;
        }
        if (!bannerEnabled) {
            return;
        }
        long delay = AdAppHelper.getInstance(context).getRequestDelay(bannerClassAd.position, firstTime);
        if (delay > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestBanner(bannerClassAd, firstTime);
                }
            }, delay);
            return;
        }
        // loading is set before loadAd so repeated calls during the load return at the guard
        // above.
        bannerClassAd.loading = true;
        if (bannerClassAd.adView == null) {
            bannerClassAd.adView = new AdView(context, bannerClassAd.placementId, AdSize.BANNER_HEIGHT_50);
            bannerClassAd.adView.setAdListener(new AdListener() {
                // Banner events are always reported with position 0, not the wrapper's group.
                @Override
                public void onError(Ad ad, AdError error) {
                    AdAppHelper.getInstance(context).recordLoadResult(bannerClassAd.placementId, false);
                    bannerClassAd.loading = false;
                    AdAppHelper.getInstance(context).getConfig();
                    bannerClassAd.loaded = false;
                    if (stateListener != null) {
                        stateListener.onAdFailed(new AdType(5), 0, error.getErrorMessage());
                    }
                    // Retries go through scheduleBannerRetry, which uses the banner interval, not
                    // the general retry interval.
                    scheduleBannerRetry(bannerClassAd);
                }

                // A success resets retryCount so the next failure starts the backoff from one
                // interval again.
                @Override
                public void onAdLoaded(Ad ad) {
                    AdAppHelper.getInstance(context).recordLoadResult(bannerClassAd.placementId, true);
                    AdAppHelper.getInstance(context).logEvent("ADSDK_广告位_加载成功", "FB_BANNER", bannerClassAd.placementId);
                    bannerClassAd.loaded = true;
                    bannerClassAd.loading = false;
                    bannerClassAd.retryCount = 0;
                    if (stateListener != null) {
                        stateListener.onAdLoaded(new AdType(5), 0);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    AdAppHelper.getInstance(context).logEvent("ADSDK_广告位_点击", "FB_BANNER", bannerClassAd.placementId);
                    if (stateListener != null) {
                        stateListener.onAdClicked(new AdType(5), 0);
                    }
                }

                // Clearing loaded makes the banner not ready once it has been seen, and the posted
                // request after bannerIntervalSeconds loads the next one into the same AdView;
                // with an interval of 30 that is 30000 ms. firstTime 0 is passed to
                // getRequestDelay for this follow-up request.
                @Override
                public void onLoggingImpression(Ad arg0) {
                    bannerClassAd.loaded = false;
                    if (stateListener != null) {
                        stateListener.onAdShown(new AdType(5), 0);
                    }
                    AdAppHelper.getInstance(context).logEvent("ADSDK_广告位_显示", "FB_BANNER", bannerClassAd.placementId);
                    AdAppHelper.getInstance(context).logEvent("ADSDK_广告位", bannerClassAd.placementId, "显示_BANNER");
                    AdConfig adConfig = AdAppHelper.getInstance(context).getConfig();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            requestBanner(bannerClassAd, 0);
                        }
                    }, adConfig.adControl.bannerIntervalSeconds * 1000);
                }
            });
        }

        bannerClassAd.adView.loadAd();
        AdAppHelper.getInstance(context).logEvent("ADSDK_广告位_请求", "FB_BANNER", bannerClassAd.placementId);
    }

    /**
     * Requests every group number from 0 to videoCount - 1; it does nothing while videoAds is
     * null.
     */
    public void requestAllVideos() {
        if (videoAds == null) {
            return;
        }
        for (int i = 0; i < videoCount; ++i) {
            requestVideos(i);
        }
    }

    /**
     * Every wrapper in the group is requested with the current time as firstTime.
     */
    public void requestVideos(int group) {
        if (videoAds == null) {
            return;
        }
        for (int i = 0; i < videoAds.size(); i++) {
            FBVideoAd videoAd = videoAds.get(i);
            if (videoAd.position == group) {
                requestVideo(videoAd, System.currentTimeMillis());
            }
        }
    }

    /**
     * Returns early for a loaded or loading video, disabled videos or an empty id, and re-posts
     * itself while getRequestDelay is positive. The RewardedVideoAd is created once, but a new
     * listener is set on every request, replacing the previous one.
     */
    public void requestVideo(final FBVideoAd videoAd, final long firstTime) {
        if (videoAd.loaded) {
            return;
        }
        if (videoAd.loading) {
            return;
        }
        if (!videoEnabled) {
            return;
        }
        if (TextUtils.isEmpty(videoAd.placementId)) {
            return;
        }
        long delay = AdAppHelper.getInstance(context).getRequestDelay(videoAd.position, firstTime);
        if (delay > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestVideo(videoAd, firstTime);
                }
            }, delay);
            return;
        }
        videoAd.loading = true;
        if (videoAd.rewardedVideoAd == null) {
            videoAd.rewardedVideoAd = new RewardedVideoAd(context, videoAd.placementId);
        }
        videoAd.rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {

            // The reward goes to rewardedListener; close and load state are handled by the other
            // callbacks.
            @Override
            public void onRewardedVideoCompleted() {
                if (rewardedListener != null) {
                    rewardedListener.onRewarded();
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if (stateListener != null) {
                    stateListener.onAdOpened(new AdType(20), videoAd.position, videoPlacement);
                }
                AdAppHelper.getInstance(context).logEvent("ADSDK_广告位_显示", "FB_VIDEO", videoAd.placementId);
                AdAppHelper.getInstance(context).logEvent("ADSDK_广告位", videoAd.placementId, "显示_VIDEO");
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdAppHelper.getInstance(context).logEvent("ADSDK_广告位_点击", "FB_VIDEO", videoAd.placementId);
                if (stateListener != null) {
                    stateListener.onAdClicked(new AdType(20), videoAd.position);
                }
            }

            // If refreshAds dropped this wrapper during the load, it is put back so the show and
            // retry paths can find it again.
            @Override
            public void onAdLoaded(Ad ad) {
                if (videoAds.indexOf(videoAd) == -1) {
                    videoAds.add(videoAd);
                }
                AdAppHelper.getInstance(context).recordLoadResult(videoAd.placementId, true);
                videoAd.loaded = true;
                videoAd.loading = false;
                videoAd.retryCount = 0;
                if (stateListener != null) {
                    stateListener.onAdLoaded(new AdType(20), videoAd.position);
                }
                AdAppHelper.getInstance(context).logEvent("ADSDK_广告位_加载成功", "FB_VIDEO", videoAd.placementId);
            }

            // loaded is cleared as well, so a failed reload leaves nothing to show for this
            // wrapper.
            @Override
            public void onError(Ad ad, AdError error) {
                AdAppHelper.getInstance(context).recordLoadResult(videoAd.placementId, false);
                videoAd.loaded = false;
                videoAd.loading = false;
                if (stateListener != null) {
                    stateListener.onAdFailed(new AdType(20), videoAd.position, error.getErrorMessage());
                }
                scheduleVideoRetry(videoAd);
            }

            // Closing clears loaded but does not request again; the next load depends on a later
            // requestVideo call.
            @Override
            public void onRewardedVideoClosed() {
                videoAd.loaded = false;
                videoAd.loading = false;
                if (stateListener != null) {
                    stateListener.onAdClosed(new AdType(20), videoAd.position);
                }
            }
        });
        try {
            videoAd.rewardedVideoAd.loadAd();
            AdAppHelper.getInstance(context).logEvent("ADSDK_广告位_请求", "FB_VIDEO", videoAd.placementId);

        } catch (Exception e) {
        }
    }

    /**
     * Walks group numbers 0 to interstitialCount - 1; units are found per group by
     * requestInterstitials.
     */
    public void requestAllInterstitials() {
        if (interstitialAds == null) {
            return;
        }
        for (int i = 0; i < interstitialCount; ++i) {
            requestInterstitials(i);
        }
    }

    /**
     * Each matching wrapper gets the current time as firstTime for its delay calculation.
     */
    public void requestInterstitials(int group) {
        if (interstitialAds == null) {
            return;
        }
        for (int i = 0; i < interstitialAds.size(); i++) {
            FBInterstitialAd interstitialAd = interstitialAds.get(i);
            if (interstitialAd.position == group) {
                requestInterstitial(interstitialAd, System.currentTimeMillis());
            }
        }
    }

    /**
     * Returns early for null, an empty id, an unexpired loaded ad, a load in progress or disabled
     * interstitials. A loaded ad past adExpireTime is requested again. now is captured at entry
     * and later stored as lastRequestTime.
     */
    public void requestInterstitial(final FBInterstitialAd interstitialAd, final long firstTime) {
        if(interstitialAd == null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (TextUtils.isEmpty(interstitialAd.placementId)) {
            return;
        }
        if (interstitialAd.loaded && System.currentTimeMillis() - interstitialAd.loadedTime < AdAppHelper.adExpireTime) {
            return;
        }
        if (interstitialAd.loading) {
            return;
        }
        if (!interstitialEnabled) {
            return;
        }
        AdConfig adConfig = AdAppHelper.getInstance(context).getConfig();
        // Until tooFrequentWaitSeconds have passed since lastRequestTime, the request becomes a
        // scheduled retry. With a 60 s wait and a last request 20 s ago, it is deferred.
        if (interstitialAd.errorCode == AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE) {
            if (System.currentTimeMillis() - interstitialAd.lastRequestTime < adConfig.adControl.tooFrequentWaitSeconds * 1000) {
                scheduleInterstitialRetry(interstitialAd);
                return;
            }
        }
        // A positive delay re-posts the request with the same firstTime instead of loading now.
        long delay = AdAppHelper.getInstance(context).getRequestDelay(interstitialAd.position, firstTime);
        if (delay > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestInterstitial(interstitialAd, firstTime);
                }
            }, delay);
            return;
        }
        lastErrorCode = "AD_REQUEST";
        interstitialAd.loading = true;
        interstitialAd.lastRequestTime = now;
        // Only the first request ever sets firstRequestTime.
        if (firstRequestTime == -1) {
            firstRequestTime = now;
        }
        // The SDK object and its listener are made on the first request only; later loads reuse
        // both.
        if (interstitialAd.interstitialAd == null) {
            interstitialAd.interstitialAd = new InterstitialAd(context, interstitialAd.placementId);
            interstitialAd.interstitialAd.setAdListener(new InterstitialAdListener() {

                // Reports the open with the placement string stored by the show call.
                @Override
                public void onInterstitialDisplayed(Ad arg0) {
                    if (stateListener != null) {
                        stateListener.onAdOpened(new AdType(7), interstitialAd.position, placement);
                    }
                }

                // On a new-user device, checks the first two items of fullAdSeqCtrl: an item with
                // network code 2 whose position and index match this ad sets its persistent flag
                // once, and logs an event only the first time. With items [(2, 0, 0), (1, 1, 0)],
                // a load at group 0 slot 0 sets only the Ad1 flag. commit() writes the flag before
                // the callback goes on.
                @Override
                public void onAdLoaded(Ad ad) {
                    if (interstitialAds.indexOf(interstitialAd) == -1) {
                        interstitialAds.add(interstitialAd);
                    }
                    if(AdAppHelper.getInstance(context).isNewUser()) {
                        ArrayList<AdConfig.AdSeqCtrl.AdSeqItem> adSeqs = AdAppHelper.getInstance(context).getConfig().fullAdSeqCtrl.items;
                        if (adSeqs != null && adSeqs.size() > 1) {
                            // marks the first two new-user full-screen ad slots as served
                            SharedPreferences cu = PreferenceManager.getDefaultSharedPreferences(context);
                            boolean ad1Loaded = cu.getBoolean("NewUser_Get_Ad1_FULL", false);
                            AdConfig.AdSeqCtrl.AdSeqItem ad1 = adSeqs.get(0);
                            if (ad1.network == 2 && ad1.position == interstitialAd.position && ad1.index == interstitialAd.index) {
                                if (!ad1Loaded) {
                                    AdAppHelper.getInstance(context).logEvent("NewUser_Get_Ad1_FULL", "FB_FULL", interstitialAd.placementId);
                                    cu.edit().putBoolean("NewUser_Get_Ad1_FULL", true).commit();
                                }
                            }

                            boolean ad2Loaded = cu.getBoolean("NewUser_Get_Ad2_FULL", false);
                            AdConfig.AdSeqCtrl.AdSeqItem ad2 = adSeqs.get(1);
                            if (ad2.network == 2 && ad2.position == interstitialAd.position && ad2.index == interstitialAd.index) {
                                if (!ad2Loaded) {
                                    AdAppHelper.getInstance(context).logEvent("NewUser_Get_Ad2_FULL", "FB_FULL", interstitialAd.placementId);
                                    cu.edit().putBoolean("NewUser_Get_Ad2_FULL", true).commit();
                                }
                            }
                        }
                    }
                    // Clears the stored error so the too-frequent check no longer applies, and
                    // sets loadedTime for the expiry check in isInterstitialReady.
                    AdAppHelper.getInstance(context).recordLoadResult(interstitialAd.placementId, true);
                    lastErrorCode = "";
                    interstitialAd.errorCode = 0;
                    AdAppHelper.getInstance(context).logEvent("ADSDK_广告位_加载成功", "FB_FULL", interstitialAd.placementId);
                    interstitialAd.loaded = true;
                    interstitialAd.loading = false;
                    interstitialAd.retryCount = 0;
                    interstitialAd.loadedTime = System.currentTimeMillis();
                    if (stateListener != null) {
                        stateListener.onAdLoaded(new AdType(7), interstitialAd.position);
                    }
                }

                // The new-user flags are set on failure too, but without the log event, so a
                // failed first load still marks the sequence item as used.
                @Override
                public void onError(Ad ad, AdError error) {
                    if(AdAppHelper.getInstance(context).isNewUser()) {
                        ArrayList<AdConfig.AdSeqCtrl.AdSeqItem> adSeqs = AdAppHelper.getInstance(context).getConfig().fullAdSeqCtrl.items;
                        if (adSeqs != null && adSeqs.size() > 1) {
                            // marks the first two new-user full-screen ad slots as served
                            SharedPreferences cu = PreferenceManager.getDefaultSharedPreferences(context);
                            boolean ad1Loaded = cu.getBoolean("NewUser_Get_Ad1_FULL", false);
                            AdConfig.AdSeqCtrl.AdSeqItem ad1 = adSeqs.get(0);
                            if (ad1.network == 2 && ad1.position == interstitialAd.position && ad1.index == interstitialAd.index) {
                                if( !ad1Loaded ) {
                                    cu.edit().putBoolean("NewUser_Get_Ad1_FULL", true).commit();
                                }
                            }

                            boolean ad2Loaded = cu.getBoolean("NewUser_Get_Ad2_FULL", false);
                            AdConfig.AdSeqCtrl.AdSeqItem ad2 = adSeqs.get(1);
                            if (ad2.network == 2 && ad2.position == interstitialAd.position && ad2.index == interstitialAd.index) {
                                if( !ad2Loaded ) {
                                    cu.edit().putBoolean("NewUser_Get_Ad2_FULL", true).commit();
                                }
                            }
                        }
                    }
                    AdAppHelper.getInstance(context).recordLoadResult(interstitialAd.placementId, false);
                    // The raw code is kept for the too-frequent wait in requestInterstitial; codes
                    // not in this switch leave lastErrorCode at "AD_REQUEST".
                    interstitialAd.errorCode = error.getErrorCode();
                    switch (error.getErrorCode()) {
                        case AdError.NETWORK_ERROR_CODE:
                            lastErrorCode = "NETWORK_ERROR_CODE";
                            break;
                        case AdError.NO_FILL_ERROR_CODE:
                            lastErrorCode = "NO_FILL_ERROR_CODE";
                            break;
                        case AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE:
                            lastErrorCode = "LOAD_TOO_FREQUENTLY_ERROR_CODE";
                            break;
                        case AdError.MEDIATION_ERROR_CODE:
                            lastErrorCode = "MEDIATION_ERROR_CODE";
                            break;
                        case AdError.SERVER_ERROR_CODE:
                            lastErrorCode = "SERVER_ERROR_CODE";
                            break;
                        case AdError.INTERNAL_ERROR_CODE:
                            lastErrorCode = "INTERNAL_ERROR_CODE";
                            break;
                        case AdError.CACHE_ERROR_CODE:
                            lastErrorCode = "CACHE_ERROR_CODE";
                            break;
                    }
                    interstitialAd.loaded = false;
                    interstitialAd.loading = false;
                    if (stateListener != null) {
                        stateListener.onAdFailed(new AdType(7), interstitialAd.position, error.getErrorMessage());
                    }
                    // Retrying here goes through scheduleInterstitialRetry, whose message returns
                    // to requestInterstitial, where a too-frequent error may defer it again.
                    scheduleInterstitialRetry(interstitialAd);
                }

                // With loadingPagePercent 20 and loadingOnClickMode 1, about 20 of 100 clicks call
                // LoadingActivity.handleAdClick.
                @Override
                public void onAdClicked(Ad ad) {
                    AdAppHelper.getInstance(context).logEvent("ADSDK_广告位_点击", "FB_FULL", interstitialAd.placementId);
                    if (stateListener != null) {
                        stateListener.onAdClicked(new AdType(7), interstitialAd.position);
                    }
                    AdAppHelper.getInstance(context).logEvent("ADSDK_广告位_FULL", "点击_" + placement, interstitialAd.placementId);
                    Random r = new Random();
                    AdConfig adConfig = AdAppHelper.getInstance(context).getConfig();
                    if (adConfig.adControl.loadingPagePercent > 0 && r.nextInt(100) < adConfig.adControl.loadingPagePercent) {
                        if (adConfig.adControl.loadingOnClickMode == 1) {
                            LoadingActivity.handleAdClick(context);
                        }
                    }
                }

                // The re-request is posted rather than called directly, so it runs after this SDK
                // callback has returned; firstTime 0 is passed to getRequestDelay.
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    interstitialAd.loaded = false;
                    interstitialAd.loading = false;
                    if (stateListener != null) {
                        stateListener.onAdClosed(new AdType(7), interstitialAd.position);
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            requestInterstitial(interstitialAd, 0);
                        }
                    });
                }

                // pendingShow is cleared before starting the activity so one show starts the
                // loading screen at most once.
                @Override
                public void onLoggingImpression(Ad ad) {
                    AdAppHelper.getInstance(context).logEvent("ADSDK_广告位_显示", "FB_FULL", interstitialAd.placementId);
                    AdAppHelper.getInstance(context).logEvent("ADSDK_广告位", interstitialAd.placementId, "显示_FULL");
                    if (interstitialAd.pendingShow) {
                        interstitialAd.pendingShow = false;
                        if (!LoadingActivity.isShowing(context)) {
                            startLoadingActivity();
                        }
                    }
                }
            });
        }
        // Any exception from loadAd is caught here, after the flags above are already set.
        try {
            interstitialAd.interstitialAd.loadAd();
            AdAppHelper.getInstance(context).logEvent("ADSDK_广告位_请求", "FB_FULL", interstitialAd.placementId);
        } catch (Exception e) {
        }
    }

    /**
     * Unlike the other request-all methods, this walks units directly, not group numbers.
     */
    public void requestAllNativeFull() {
        if (nativeFullAds == null) {
            return;
        }
        for (int i = 0; i < nativeFullAds.size(); i++) {
            requestNativeFull(nativeFullAds.get(i), System.currentTimeMillis());
        }
    }

    /**
     * Each wrapper in the group is requested with the current time as firstTime.
     */
    public void requestNativeFulls(int group) {
        if (nativeFullAds == null) {
            return;
        }
        for (int i = 0; i < nativeFullAds.size(); i++) {
            NativeClassAd ad = nativeFullAds.get(i);
            if (ad.position == group) {
                requestNativeFull(ad, System.currentTimeMillis());
            }
        }
    }

    /**
     * Returns early for null, an empty id, an unexpired loaded ad, a load in progress or disabled
     * full-screen natives. A fresh NativeAd replaces the wrapper's SDK object on every real
     * request, so a previously loaded one is discarded.
     */
    public void requestNativeFull(final NativeClassAd nativeFull, final long firstTime) {
        if (nativeFull == null) {
            return;
        }
        if (TextUtils.isEmpty(nativeFull.adUnitId)) {
            return;
        }

        if (nativeFull.loaded && System.currentTimeMillis() - nativeFull.requestTime < AdAppHelper.adExpireTime) {
            return;
        }
        if (nativeFull.loading) {
            return;
        }
        if (!nativeFullEnabled) {
            return;
        }
        AdConfig adConfig = AdAppHelper.getInstance(context).getConfig();
        // After a too-frequent error, requests within tooFrequentWaitSeconds of requestTime are
        // dropped without scheduling a retry.
        if (nativeFull.errorCode == AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE) {
            if (System.currentTimeMillis() - nativeFull.requestTime < adConfig.adControl.tooFrequentWaitSeconds * 1000) {
                return;
            }
        }
        // A positive delay re-posts the request with the same firstTime.
        long delay = AdAppHelper.getInstance(context).getRequestDelay(nativeFull.position, firstTime);
        if (delay > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestNativeFull(nativeFull, firstTime);
                }
            }, delay);
            return;
        }
        nativeFull.loading = true;
        // requestTime is both the start of the expiry window in isNativeFullReady and the start of
        // the too-frequent wait.
        nativeFull.requestTime = System.currentTimeMillis();
        nativeFull.nativeAd = new NativeAd(context, nativeFull.adUnitId);
        nativeFull.nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            // Failures are reported with position 0, and the stored errorCode feeds the
            // too-frequent check on the next request.
            @Override
            public void onError(Ad ad, AdError error) {
                AdAppHelper.getInstance(context).recordLoadResult(nativeFull.adUnitId, false);
                nativeFull.errorCode = error.getErrorCode();
                nativeFull.loading = false;
                nativeFull.loaded = false;
                if (stateListener != null) {
                    stateListener.onAdFailed(new AdType(8), 0, error.getErrorMessage());
                }
                scheduleNativeFullRetry(nativeFull);
            }

            // A wrapper dropped by refreshAds while loading is put back into the list.
            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeFullAds.indexOf(nativeFull) == -1) {
                    nativeFullAds.add(nativeFull);
                }
                AdAppHelper.getInstance(context).recordLoadResult(nativeFull.adUnitId, true);
                AdAppHelper.getInstance(context).logEvent("ADSDK_广告位_加载成功", "FB_FULL", nativeFull.adUnitId);
                nativeFull.loaded = true;
                nativeFull.loading = false;
                nativeFull.errorCode = 0;
                nativeFull.retryCount = 0;
                if (stateListener != null) {
                    stateListener.onAdLoaded(new AdType(8), nativeFull.position);
                }
            }

            // Clicks only log and may hand off to LoadingActivity; no stateListener event is sent
            // for full-screen native clicks.
            @Override
            public void onAdClicked(Ad ad) {
                AdAppHelper.getInstance(context).logEvent("ADSDK_广告位_点击", "FB_FULL", nativeFull.adUnitId);
                Random r = new Random();
                AdConfig adConfig = AdAppHelper.getInstance(context).getConfig();
                if (adConfig.adControl.loadingPagePercent > 0 && r.nextInt(100) < adConfig.adControl.loadingPagePercent) {
                    if (adConfig.adControl.loadingOnClickMode == 1) {
                        LoadingActivity.handleAdClick(context);
                    }
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                AdAppHelper.getInstance(context).logEvent("ADSDK_广告位_显示", "FB_FULL", nativeFull.adUnitId);
                AdAppHelper.getInstance(context).logEvent("ADSDK_广告位", nativeFull.adUnitId, "显示_FULL");
            }
        });
        nativeFull.nativeAd.loadAd();
        AdAppHelper.getInstance(context).logEvent("ADSDK_广告位_请求", "FB_FULL", nativeFull.adUnitId);
    }

    /**
     * Passes each i below the unit count as a group number; requestNatives does nothing for a
     * number that no wrapper has as its position.
     */
    public void requestAllNatives() {
        if (nativeAds.size() == 0) {
            return;
        }
        for (int i = 0; i < nativeAds.size(); ++i) {
            requestNatives(i);
        }
    }

    /**
     * Every wrapper in the group is requested with the current time as firstTime.
     */
    public void requestNatives(int group) {
        if (nativeAds.size() == 0) {
            return;
        }
        for (int i = 0; i < nativeAds.size(); ++i) {
            NativeClassAd nativeAd = nativeAds.get(i);
            if (nativeAd.position == group) {
                requestNative(nativeAd, System.currentTimeMillis());
            }
        }
    }

    /**
     * Returns early when the wrapper already has an ad that canShowNative accepts, so an ad that
     * is shown but still fresh, and whose container is not in use, blocks a reload. The new ad
     * loads into a separate NativeAd and is swapped in only on success, so a failure keeps the ad
     * the wrapper already holds.
     */
    public void requestNative(final NativeClassAd nativeAd, final long firstTime) {
        if (nativeAd == null) {
            return;
        }
        if (TextUtils.isEmpty(nativeAd.adUnitId)) {
            return;
        }
        if (canShowNative(nativeAd, false, false)) {
            return;
        }
        if (nativeAd.loading) {
            return;
        }
        if (!nativeEnabled) {
            return;
        }
        AdConfig adConfig = AdAppHelper.getInstance(context).getConfig();
        // Here the request is dropped, not rescheduled, until tooFrequentWaitSeconds have passed
        // since requestTime; a value of 60 means a 60000 ms wait.
        if (nativeAd.errorCode == AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE) {
            // With a tooFrequentWaitSeconds of 60, requests within 60000 ms of requestTime return
            // here.
            if (System.currentTimeMillis() - nativeAd.requestTime < adConfig.adControl.tooFrequentWaitSeconds * 1000) {
                return;
            }
        }
        // A positive delay re-posts the request with the same firstTime.
        long delay = AdAppHelper.getInstance(context).getRequestDelay(nativeAd.position, firstTime);
        if (delay > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestNative(nativeAd, firstTime);
                }
            }, delay);
            return;
        }
        nativeAd.loading = true;
        nativeAd.requestTime = System.currentTimeMillis();
        final NativeAd pendingNativeAd = new NativeAd(context, nativeAd.adUnitId);
        pendingNativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            // On a new-user device the first two items of nativeAdSeqCtrl are checked as for
            // interstitials: an item with network code 2 that matches this ad's position and index
            // gets its flag set, here without a log event.
            @Override
            public void onError(Ad ad, AdError error) {
                if(AdAppHelper.getInstance(context).isNewUser()) {
                    ArrayList<AdConfig.AdSeqCtrl.AdSeqItem> adSeqs = AdAppHelper.getInstance(context).getConfig().nativeAdSeqCtrl.items;
                    if (adSeqs != null && adSeqs.size() > 1) {
                        // marks the first two new-user native ad slots as served
                        SharedPreferences cu = PreferenceManager.getDefaultSharedPreferences(context);
                        boolean ad1Loaded = cu.getBoolean("NewUser_Get_Ad1_NATIVE", false);
                        AdConfig.AdSeqCtrl.AdSeqItem ad1 = adSeqs.get(0);
                        if (ad1.network == 2 && ad1.position == nativeAd.position && ad1.index == nativeAd.index) {
                            if (!ad1Loaded) {
                                cu.edit().putBoolean("NewUser_Get_Ad1_NATIVE", true).commit();
                            }
                        }

                        boolean ad2Loaded = cu.getBoolean("NewUser_Get_Ad2_NATIVE", false);
                        AdConfig.AdSeqCtrl.AdSeqItem ad2 = adSeqs.get(1);
                        if (ad2.network == 2 && ad2.position == nativeAd.position && ad2.index == nativeAd.index) {
                            if (!ad2Loaded) {
                                cu.edit().putBoolean("NewUser_Get_Ad2_NATIVE", true).commit();
                            }
                        }
                    }
                }
                // loaded is left as it was, so an earlier successful ad on this wrapper stays
                // usable.
                AdAppHelper.getInstance(context).recordLoadResult(nativeAd.adUnitId, false);
                nativeAd.errorCode = error.getErrorCode();
                nativeAd.loading = false;
                if (stateListener != null) {
                    stateListener.onAdFailed(new AdType(6), nativeAd.position, error.getErrorMessage());
                }
                scheduleNativeRetry(nativeAd);
            }

            // Notifies AdAppHelper first if it is waiting for a native ad, then applies the same
            // new-user check, logging the first time a flag is set.
            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAds.indexOf(nativeAd) == -1) {
                    nativeAds.add(nativeAd);
                }
                if(AdAppHelper.getInstance(context).isWaitingForNative()) {
                    AdAppHelper.getInstance(context).onNativeAdLoaded();
                }
                if(AdAppHelper.getInstance(context).isNewUser()) {
                    ArrayList<AdConfig.AdSeqCtrl.AdSeqItem> adSeqs = AdAppHelper.getInstance(context).getConfig().nativeAdSeqCtrl.items;
                    if (adSeqs != null && adSeqs.size() > 1) {
                        // marks the first two new-user native ad slots as served
                        SharedPreferences cu = PreferenceManager.getDefaultSharedPreferences(context);
                        boolean ad1Loaded = cu.getBoolean("NewUser_Get_Ad1_NATIVE", false);
                        AdConfig.AdSeqCtrl.AdSeqItem ad1 = adSeqs.get(0);
                        if (ad1.network == 2 && ad1.position == nativeAd.position && ad1.index == nativeAd.index) {
                            if (!ad1Loaded) {
                                AdAppHelper.getInstance(context).logEvent("NewUser_Get_Ad1_NATIVE", "FB_NATIVE", nativeAd.adUnitId);
                                cu.edit().putBoolean("NewUser_Get_Ad1_NATIVE", true).commit();
                            }
                        }

                        boolean ad2Loaded = cu.getBoolean("NewUser_Get_Ad2_NATIVE", false);
                        AdConfig.AdSeqCtrl.AdSeqItem ad2 = adSeqs.get(1);
                        if (ad2.network == 2 && ad2.position == nativeAd.position && ad2.index == nativeAd.index) {
                            if (!ad2Loaded) {
                                AdAppHelper.getInstance(context).logEvent("NewUser_Get_Ad2_NATIVE", "FB_NATIVE", nativeAd.adUnitId);
                                cu.edit().putBoolean("NewUser_Get_Ad2_NATIVE", true).commit();
                            }
                        }
                    }
                }
                // The swap happens only now. Clearing shown and clicked makes the new ad pass
                // canShowNative, and height 0 makes the next getNativeAd call rebind the view.
                nativeAd.nativeAd = pendingNativeAd;
                nativeAd.loaded = true;
                nativeAd.loading = false;
                nativeAd.shown = false;
                nativeAd.clicked = false;
                nativeAd.retryCount = 0;
                nativeAd.errorCode = 0;
                nativeAd.height = 0;
                AdAppHelper.getInstance(context).logEvent("ADSDK_广告位_加载成功", "FB_NATIVE", nativeAd.adUnitId);
                AdAppHelper.getInstance(context).recordLoadResult(nativeAd.adUnitId, true);
                if (stateListener != null) {
                    stateListener.onAdLoaded(new AdType(6), nativeAd.position);
                }
            }

            // A clicked ad fails canShowNative from now on, so it is not returned or counted
            // again.
            @Override
            public void onAdClicked(Ad ad) {
                nativeAd.clicked = true;
                AdAppHelper.getInstance(context).logEvent("ADSDK_广告位_点击", "FB_NATIVE", nativeAd.adUnitId);
                if (stateListener != null) {
                    stateListener.onAdClicked(new AdType(6), nativeAd.position);
                }
            }

            // shownTime starts the window checked against nativeShowExpireTime. The posted
            // requestNative loads a replacement only if canShowNative now rejects this wrapper,
            // for example because its container is in use.
            @Override
            public void onLoggingImpression(Ad ad) {
                nativeAd.shown = true;
                nativeAd.shownTime = System.currentTimeMillis();
                if (stateListener != null) {
                    stateListener.onAdShown(new AdType(6), nativeAd.position);
                }
                AdAppHelper.getInstance(context).logEvent("ADSDK_广告位_显示", "FB_NATIVE", nativeAd.adUnitId);
                AdAppHelper.getInstance(context).logEvent("ADSDK_广告位", nativeAd.adUnitId, "显示_NATIVE");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestNative(nativeAd, 0);
                    }
                });
            }
        });
        pendingNativeAd.loadAd();
        AdAppHelper.getInstance(context).logEvent("ADSDK_广告位_请求", "FB_NATIVE", nativeAd.adUnitId);
    }

    /**
     * Unregisters the old ad views, reuses the wrapper's container after emptying it, inflates a
     * layout chosen by style and height, fills it from the SDK ad, and registers views for
     * interaction. height and style are stored only at the end, so a bind that throws partway
     * leaves the old values and getNativeAd tries again on its next call.
     */
    private void bindNativeView(NativeClassAd nativeAdWrapper, int group, int height, NativeStyle style) {
        try {
            if (nativeAdWrapper.nativeAd != null) {
                nativeAdWrapper.nativeAd.unregisterView();
            }
            if (nativeAdWrapper.container == null) {
                nativeAdWrapper.container = new com.welvelio.adsplugin.views.NativeAdContainer(context);
            }
            nativeAdWrapper.container.removeAllViews();
            final LayoutInflater inflater = LayoutInflater.from(context);
            int resId = R.layout.adsplugin_native_match_parent_ad_layout;
            // With StyleNull the layout follows the height; heights not listed, such as 120, keep
            // the match_parent default.
            if (style == NativeStyle.StyleNull) {
                switch (height) {
                    case 300: {
                        resId = R.layout.adsplugin_native_300_ad_layout;
                        break;
                    }
                    case 250: {
                        resId = R.layout.adsplugin_native_250_ad_layout;
                        break;
                    }
                    case 180: {
                        resId = R.layout.adsplugin_native_180_ad_layout;
                        break;
                    }
                    case 150: {
                        resId = R.layout.adsplugin_native_150_ad_layout;
                        break;
                    }
                    case 80: {
                        resId = R.layout.adsplugin_native_80_ad_layout;
                        break;
                    }
                    case 50: {
                        resId = R.layout.adsplugin_native_50_ad_layout;
                        break;
                    }
                    case ViewGroup.LayoutParams.WRAP_CONTENT: {
                        resId = R.layout.adsplugin_native_match_parent_ad_layout;
                        break;
                    }
                }
            } else {
                // Any other style uses a game or translate layout, and its height is applied in dp
                // below.
                switch (style) {
                    case Style1: {
                        resId = R.layout.adsplugin_native_for_game_1_facebook_layout;
                        break;
                    }
                    case Style2: {
                        resId = R.layout.adsplugin_native_for_game_2_facebook_layout;
                        break;
                    }
                    case Style3: {
                        resId = R.layout.adsplugin_native_for_game_3_facebook_layout;
                        break;
                    }
                    case StyleForTranslate:{
                        resId = R.layout.adsplugin_native_80_ad_layout_for_translate;
                        break;
                    }
                }
            }
            View root = inflater.inflate(resId, nativeAdWrapper.container, false);
            final FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            // With Style2 and height 120, the row height becomes dpToPx(120); with StyleNull the
            // layout keeps WRAP_CONTENT.
            if (style != NativeStyle.StyleNull) {
                param.height = CommonUtils.dpToPx(height);
            }
            nativeAdWrapper.container.addView(root, param);

            View adUnitView = root.findViewById(R.id.ads_plugin_native_ad_unit);
            AdAppHelper adAppHelper = AdAppHelper.getInstance(context);
            // Colours are per group and applied only when the static array has an entry for this
            // group; group 3 with a three-colour array gets no colour.
            if (AdAppHelper.nativeBackgroundColors != null && group < AdAppHelper.nativeBackgroundColors.length) {
                adUnitView.setBackgroundColor(AdAppHelper.nativeBackgroundColors[group]);
            }

            boolean changed = false;
            // Black is only a default; it is applied only when a text colour array covers this
            // group, which sets changed.
            int color = Color.parseColor("#000000");
            if (AdAppHelper.nativeTextColors != null && group < AdAppHelper.nativeTextColors.length) {
                color = AdAppHelper.nativeTextColors[group];
                changed = true;
            }

            AdIconView nativeAdIcon = root.findViewById(R.id.ads_plugin_native_ad_icon);
            TextView nativeAdTitle = root.findViewById(R.id.ads_plugin_native_ad_title);
            MediaView nativeAdBanner = root.findViewById(R.id.ads_plugin_native_ad_media);
            TextView nativeAdBody = root.findViewById(R.id.ads_plugin_native_ad_body);
            Button nativeAdCallToAction = root.findViewById(R.id.ads_plugin_native_ad_call_to_action);
            if (nativeAdTitle != null) {
                nativeAdTitle.setText(nativeAdWrapper.nativeAd.getAdvertiserName());
                if (changed) {
                    nativeAdTitle.setTextColor(color);
                }
            }
            if (nativeAdBody != null) {
                String description = nativeAdWrapper.nativeAd.getAdBodyText();
                // Body text falls back to the social context when it is null or the literal text
                // "null"; when both are missing, the layout's own text stays.
                if (description == null || "null".equals(description)) {
                    description = nativeAdWrapper.nativeAd.getAdSocialContext();
                }
                if (description != null && !description.equals("null")) {
                    nativeAdBody.setText(description);
                }
                if (changed) {
                    nativeAdBody.setTextColor(color);
                }
                if (nativeAdBody instanceof MarqueeTextView) {
                    MarqueeTextView nativeAdBodyMarquee = (MarqueeTextView) nativeAdBody;
                    nativeAdBodyMarquee.startMarquee();
                }
            }
            if (nativeAdCallToAction != null) {
                nativeAdCallToAction.setText(nativeAdWrapper.nativeAd.getAdCallToAction());
            }
            // A background resource, when not -1, replaces the group background colour set above.
            int background = adAppHelper.getNativeBackgroundResource();
            if (background != -1) {
                if (adUnitView != null) {
                    adUnitView.setBackgroundResource(background);
                }
            }
            LinearLayout adChoicesContainer = root.findViewById(R.id.ads_plugin_ad_choices_container);
            if (adChoicesContainer != null) {
                // The container is emptied first so repeated binds do not stack AdChoices views.
                adChoicesContainer.removeAllViews();
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAdWrapper.nativeAd, true);
                adChoicesContainer.addView(adChoicesView);
            }
            AdConfig adConfig = AdAppHelper.getInstance(context).getConfig();
            // With a clickablePercent of 70, about 70 of 100 binds register real clickable views.
            // Mode 1 limits clicks to the call-to-action, title and body; any other mode uses the
            // SDK's default registration on the whole container.
            if (new Random().nextInt(100) < adConfig.adControl.clickablePercent) {
                List<View> clickableViews = new ArrayList<>();
                if (adConfig.adControl.clickableViewsMode == 1) {
                    if (nativeAdCallToAction != null) {
                        clickableViews.add(nativeAdCallToAction);
                    }
                    if (nativeAdTitle != null) {
                        clickableViews.add(nativeAdTitle);
                    }
                    if (nativeAdBody != null) {
                        clickableViews.add(nativeAdBody);
                    }
                    nativeAdWrapper.nativeAd.registerViewForInteraction(nativeAdWrapper.container, nativeAdBanner, nativeAdIcon, clickableViews);
                } else {
                    nativeAdWrapper.nativeAd.registerViewForInteraction(nativeAdWrapper.container, nativeAdBanner, nativeAdIcon);
                }
            } else {
                // only the hidden ignore button is registered, so the ad body is not clickable
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(root.findViewById(R.id.ads_plugin_ignore_btn));
                nativeAdWrapper.nativeAd.registerViewForInteraction(nativeAdWrapper.container, nativeAdBanner, nativeAdIcon, clickableViews);
            }
            nativeAdWrapper.height = height;
            nativeAdWrapper.style = style;
        } catch (Exception e) {
            // A failed bind logs the stack frames one line each instead of throwing to the caller.
            final StackTraceElement[] elements = e.getStackTrace();
            if (elements != null) {
                for (StackTraceElement element : elements) {
                    AdAppHelper.getInstance(context).log(element.toString());
                }
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity.
     */
    private void startLoadingActivity() {
        Intent intent = new Intent(context, LoadingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Reports only interstitial units, as id and loaded flag, in list order; an empty list when
     * there are none.
     */
    public List<AdStatusEntity> getAdStatuses() {
        List<AdStatusEntity> result = new ArrayList<>();
        for (int i = 0; interstitialAds != null && i < interstitialAds.size(); i++) {
            FBInterstitialAd interstitialAd = interstitialAds.get(i);
            AdStatusEntity statusEntity = new AdStatusEntity();
            statusEntity.adUnitId = interstitialAd.placementId;
            statusEntity.loaded = interstitialAd.loaded;
            result.add(statusEntity);
        }
        return result;
    }

    /**
     * While requests are paused, each message is re-sent after 5000 ms with the same code and
     * object, and this repeats until the pause ends. Codes 10000 to 10004 map to banner, native,
     * interstitial, video and full-screen native requests, all with firstTime 0. Except for
     * banners, a wrapper no longer in its list because refreshAds replaced it is skipped.
     */
    private void initHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if(AdAppHelper.getInstance(context).isRequestPaused()) {
                    handler.sendMessageDelayed(handler.obtainMessage(msg.what, msg.obj), 5000);
                    return;
                }
                switch (msg.what) {
                    case 10000: {
                        BannerClassAd bannerClassAd = (BannerClassAd)msg.obj;
                        requestBanner(bannerClassAd, 0);
                        break;
                    }
                    case 10001: {
                        NativeClassAd nativeAd = (NativeClassAd)msg.obj;
                        if (nativeAds.indexOf(nativeAd) != -1) {
                            requestNative(nativeAd, 0);
                        }
                        break;
                    }
                    case 10002: {
                        FBInterstitialAd interstitialAd = (FBInterstitialAd)msg.obj;
                        if (interstitialAds.indexOf(interstitialAd) != -1) {
                            requestInterstitial(interstitialAd, 0);
                        }
                        break;
                    }
                    case 10003: {
                        FBVideoAd videoAd = (FBVideoAd)msg.obj;
                        if (videoAds.indexOf(videoAd) != -1) {
                            requestVideo(videoAd, 0);
                        }
                        break;
                    }
                    case 10004: {
                        NativeClassAd nativeFull = (NativeClassAd)msg.obj;
                        if (nativeFullAds.indexOf(nativeFull) != -1) {
                            requestNativeFull(nativeFull, 0);
                        }
                        break;
                    }
                }
            }
        };
    }

    /**
     * While paused, the retry is rechecked every bannerIntervalSeconds without counting; unlike
     * the other retry methods there is no network check. The delay grows linearly: with an
     * interval of 30 s the third retry waits 90000 ms.
     */
    private void scheduleBannerRetry(final BannerClassAd bannerClassAd) {
        AdConfig adConfig = AdAppHelper.getInstance(context).getConfig();
        if (AdAppHelper.getInstance(context).isRequestPaused()) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    scheduleBannerRetry(bannerClassAd);
                }
            }, adConfig.adControl.bannerIntervalSeconds * 1000);
            return;
        }
        if (adConfig.adControl.retryLimitSwitch == 1) {
            // With the limit switch on, retries stop once retryCount reaches maxRetryCount; a
            // successful load resets the count.
            if (bannerClassAd.retryCount >= adConfig.adControl.maxRetryCount) {
                return;
            }
        }
        bannerClassAd.retryCount++;
        handler.sendMessageDelayed(handler.obtainMessage(10000, bannerClassAd), bannerClassAd.retryCount * adConfig.adControl.bannerIntervalSeconds * 1000);
        // With the switch off, the count wraps to 0 once it passes maxRetryCount, so the delays
        // cycle. With max 3 the retries wait 1, 2, 3 and 4 intervals, then start again at 1.
        if (bannerClassAd.retryCount > adConfig.adControl.maxRetryCount) {
            bannerClassAd.retryCount = 0;
        }
    }

    /**
     * Paused requests or no network postpone the check by retryIntervalSeconds without counting an
     * attempt. With the switch off there is no cap, and the delay keeps growing: with an interval
     * of 10 s the waits are 10, 20, 30 s and so on.
     */
    private void scheduleNativeRetry(final NativeClassAd nativeAd) {
        AdConfig adConfig = AdAppHelper.getInstance(context).getConfig();
        if (AdAppHelper.getInstance(context).isRequestPaused() || !AdAppHelper.getInstance(context).isNetworkAvailable(context)) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    scheduleNativeRetry(nativeAd);
                }
            }, adConfig.adControl.retryIntervalSeconds * 1000);
            return;
        }
        if (adConfig.adControl.retryLimitSwitch == 1){
            if (nativeAd.retryCount >= adConfig.adControl.maxRetryCount) {
                return;
            }
        }
        nativeAd.retryCount++;
        handler.sendMessageDelayed(handler.obtainMessage(10001, nativeAd), nativeAd.retryCount * adConfig.adControl.retryIntervalSeconds * 1000);
    }

    /**
     * Same backoff as native retries; the message comes back as requestInterstitial, where a
     * recent too-frequent error can turn it into another retry.
     */
    private void scheduleInterstitialRetry(final FBInterstitialAd interstitialAd) {
        AdConfig adConfig = AdAppHelper.getInstance(context).getConfig();
        if (AdAppHelper.getInstance(context).isRequestPaused() || !AdAppHelper.getInstance(context).isNetworkAvailable(context)) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    scheduleInterstitialRetry(interstitialAd);
                }
            }, adConfig.adControl.retryIntervalSeconds * 1000);
            return;
        }
        if (adConfig.adControl.retryLimitSwitch == 1) {
            if (interstitialAd.retryCount >= adConfig.adControl.maxRetryCount) {
                return;
            }
        }
        interstitialAd.retryCount++;
        handler.sendMessageDelayed(handler.obtainMessage(10002, interstitialAd), interstitialAd.retryCount * adConfig.adControl.retryIntervalSeconds * 1000);
    }

    /**
     * Same backoff; the message comes back as requestNativeFull, which drops the request while a
     * too-frequent error is recent.
     */
    private void scheduleNativeFullRetry(final NativeClassAd nativeFull) {
        AdConfig adConfig = AdAppHelper.getInstance(context).getConfig();
        if (AdAppHelper.getInstance(context).isRequestPaused() || !AdAppHelper.getInstance(context).isNetworkAvailable(context)) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    scheduleNativeFullRetry(nativeFull);
                }
            }, adConfig.adControl.retryIntervalSeconds * 1000);
            return;
        }
        if (adConfig.adControl.retryLimitSwitch == 1) {
            if (nativeFull.retryCount >= adConfig.adControl.maxRetryCount) {
                return;
            }
        }
        nativeFull.retryCount++;
        handler.sendMessageDelayed(handler.obtainMessage(10004, nativeFull), nativeFull.retryCount * adConfig.adControl.retryIntervalSeconds * 1000);
    }

    /**
     * Same backoff for rewarded videos, delivered with code 10003 and skipped if the wrapper has
     * left videoAds.
     */
    private void scheduleVideoRetry(final FBVideoAd video) {
        AdConfig adConfig = AdAppHelper.getInstance(context).getConfig();
        if (AdAppHelper.getInstance(context).isRequestPaused() || !AdAppHelper.getInstance(context).isNetworkAvailable(context)) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    scheduleVideoRetry(video);
                }
            }, adConfig.adControl.retryIntervalSeconds * 1000);
            return;
        }
        if (adConfig.adControl.retryLimitSwitch == 1) {
            if (video.retryCount >= adConfig.adControl.maxRetryCount) {
                return;
            }
        }
        video.retryCount++;
        handler.sendMessageDelayed(handler.obtainMessage(10003, video), video.retryCount * adConfig.adControl.retryIntervalSeconds * 1000);
    }
}
