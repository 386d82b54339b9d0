// Stand-in for the ad plugin's AdAppHelper: holds the ad config (no ad units unless a config is given)
// and routes the app's full-screen and native ad calls to one FacebookAd.
package com.welvelio.adsplugin.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.welvelio.adsplugin.ads.analytics.AbstractFirebase;
import com.welvelio.adsplugin.ads.entity.AppAdUnitMetrics;
import com.welvelio.adsplugin.ads.listener.AdStateListener;
import com.welvelio.adsplugin.ads.listener.ShowFullAdCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps one helper per process, built on the application context, which holds the parsed config,
 * per-unit load counts and one lazily made FacebookAd. When that ad reports an interstitial closed
 * (type 7), the pending full-ad callback hears true. Calls whose network mask lacks the Facebook
 * bit do nothing or give false. A native show with no ad ready is stored as a runnable and posted
 * to the main looper when onNativeAdLoaded runs.
 */
public class AdAppHelper {

    public static AbstractFirebase f;
    public static long adExpireTime = 60 * 60 * 1000;
    public static boolean highValueFlag;
    public static int[] nativeBackgroundColors;
    public static int[] nativeTextColors;

    private static final long NEW_USER_TIME = 24 * 60 * 60 * 1000;
    private static AdAppHelper instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final HashMap<String, AppAdUnitMetrics> metrics = new HashMap<>();
    private AdConfig config = new AdConfig();
    private FacebookAd facebookAd;
    private ShowFullAdCallback fullAdCallback;
    private Runnable pendingNative;
    private boolean requestPaused;

    private AdAppHelper(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("adsplugin", Context.MODE_PRIVATE);
        if (!prefs.contains("first_open")) {
            prefs.edit().putLong("first_open", System.currentTimeMillis()).apply();
        }
    }

    public static AdAppHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AdAppHelper(context.getApplicationContext());
        }
        return instance;
    }

    public static List<String> getTestDevices(AdNetwork network) {
        List<String> devices = new ArrayList<>();
        if (instance != null && network.includes(AdNetwork.FACEBOOK)) {
            devices.addAll(instance.config.testDevices);
        }
        return devices;
    }

    public FacebookAd getFacebookAd() {
        if (facebookAd == null) {
            facebookAd = new FacebookAd(context);
            facebookAd.setInterstitialEnabled(true);
            facebookAd.setNativeEnabled(true);
            facebookAd.setStateListener(new AdStateListener() {
                @Override
                public void onAdClosed(AdType type, int position) {
                    ShowFullAdCallback callback = fullAdCallback;
                    if (type.type == 7 && callback != null) {
                        fullAdCallback = null;
                        callback.a(true);
                    }
                }
            });
        }
        return facebookAd;
    }

    /**
     * Starts the plugin with a JSON config (null keeps the current one) and requests the full-screen
     * and native ads.
     */
    public void a(String configJson) {
        if (configJson != null) {
            config = new Gson().fromJson(configJson, AdConfig.class);
            if (facebookAd != null) {
                facebookAd.refreshAds();
            }
        }
        getFacebookAd().requestAllInterstitials();
        getFacebookAd().requestAllNatives();
    }

    public void a(boolean paused) {
        requestPaused = paused;
    }

    public boolean isRequestPaused() {
        return requestPaused;
    }

    public AdConfig getConfig() {
        return config;
    }

    public String a(String key, String defaultValue) {
        String value = config.values.get(key);
        return value != null ? value : defaultValue;
    }

    public boolean c(AdNetwork network) {
        return network.includes(AdNetwork.FACEBOOK) && getFacebookAd().isInterstitialAvailable();
    }

    public void d(AdNetwork network) {
        if (network.includes(AdNetwork.FACEBOOK)) {
            getFacebookAd().requestAllInterstitials();
        }
    }

    /**
     * Shows a full-screen ad; the callback hears true when it closes, or false at once when there is
     * none.
     */
    public void a(String placementName, ShowFullAdCallback callback) {
        if (getFacebookAd().isInterstitialAvailable()) {
            fullAdCallback = callback;
            getFacebookAd().showInterstitial(placementName);
        } else if (callback != null) {
            callback.a(false);
        }
    }

    public void a(AdNetwork network, String placementName) {
        if (network.includes(AdNetwork.FACEBOOK)) {
            a(placementName, (ShowFullAdCallback) null);
        }
    }

    public boolean a(int position, AdNetwork network) {
        // Slot -1 matches no slot, so a ready ad in any slot of the group counts.
        return network.includes(AdNetwork.FACEBOOK) && getFacebookAd().isNativeAvailable(position, -1, false);
    }

    public void c(int position, AdNetwork network) {
        if (network.includes(AdNetwork.FACEBOOK)) {
            getFacebookAd().requestNatives(position);
        }
    }

    /**
     * Puts the native ad of the group into the container; with none ready yet, it is put there once
     * a native ad loads.
     */
    public void a(int position, int height, ViewGroup container, ViewGroup.LayoutParams params, String name, AdNetwork network) {
        if (!network.includes(AdNetwork.FACEBOOK)) {
            return;
        }
        View view = a(position, height, NativeStyle.StyleNull, name);
        if (view == null) {
            pendingNative = () -> a(position, height, container, params, name, network);
            return;
        }
        pendingNative = null;
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.removeAllViews();
        container.addView(view, params);
    }

    public View a(int position, int height, NativeStyle style, String name) {
        if (position >= config.nativeConfigs.size()) {
            return null;
        }
        for (int slot = 0; slot < config.nativeConfigs.get(position).adIds.size(); slot++) {
            View view = getFacebookAd().getNativeAd(position, slot, height, style, false);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    public boolean isWaitingForNative() {
        return pendingNative != null;
    }

    // FacebookAd calls this before it marks the ad loaded, so the waiting show runs afterwards.
    public void onNativeAdLoaded() {
        Runnable show = pendingNative;
        pendingNative = null;
        new Handler(Looper.getMainLooper()).post(show);
    }

    public int getNativeBackgroundResource() {
        // No background resource is set.
        return -1;
    }

    public void registerAdUnit(String adUnitId) {
        if (!metrics.containsKey(adUnitId)) {
            metrics.put(adUnitId, new AppAdUnitMetrics());
        }
    }

    public void recordLoadResult(String adUnitId, boolean loaded) {
        registerAdUnit(adUnitId);
        AppAdUnitMetrics unit = metrics.get(adUnitId);
        unit.requests++;
        if (loaded) {
            unit.fills++;
        }
        // A fill rate: for example, 2 fills out of 3 requests gives 0.67.
        unit.score = (double) unit.fills / unit.requests;
    }

    public AppAdUnitMetrics getAdUnitMetrics(String adUnitId) {
        return metrics.get(adUnitId);
    }

    public boolean isAdUnitDisabled(String adUnitId) {
        return config.disabledAdUnits.contains(adUnitId);
    }

    // Requests wait until requestDelaySeconds after the first attempt (firstTime); 0 means no wait.
    public long getRequestDelay(int position, long firstTime) {
        return firstTime + config.adControl.requestDelaySeconds * 1000L - System.currentTimeMillis();
    }

    public boolean isNewUser() {
        return System.currentTimeMillis() - prefs.getLong("first_open", 0) < NEW_USER_TIME;
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void logEvent(String name, String paramName, String value) {
        if (f != null) {
            f.logEvent(name, paramName, value);
        }
    }

    public void log(String message) {
        Log.d("AdAppHelper", message);
    }
}
