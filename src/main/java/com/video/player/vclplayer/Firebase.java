/*
 * Sends analytics events and user properties to Firebase Analytics through one process-wide
 * instance. getInstance must run first, because every logging method reads the static instance
 * rather than the receiver. The FirebaseAnalytics handle is created lazily from the first Context
 * passed to getInstance. Every logEvent runs the event name through sanitizeName before putting
 * values in a Bundle; the string-value variants also cut values with truncateParam.
 */
package com.video.player.vclplayer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.welvelio.adsplugin.ads.analytics.AbstractFirebase;
import com.google.firebase.analytics.FirebaseAnalytics;

public class Firebase extends AbstractFirebase {

    private FirebaseAnalytics analytics;
    private Context context;

    /**
     * Set by the first getInstance call; the logging methods read it directly, so they depend on
     * it being set.
     */
    private static Firebase instance;

    public Firebase(Context context) {
        this.context = context;
    }

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static Firebase getInstance(Context context) {
        if (instance == null) {
            instance = new Firebase(context);
        }
        return instance;
    }

    /**
     * If FirebaseAnalytics.getInstance throws, the field stays null, so the next call tries again.
     */
    private FirebaseAnalytics getAnalytics() {
        if (analytics == null) {
            try {
                analytics = FirebaseAnalytics.getInstance(context);
            } catch (Exception e) {
            }
        }
        return analytics;
    }

    @Override
    public void logEvent(String name, String action) {
        FirebaseAnalytics firebaseAnalytics = instance.getAnalytics();

        Bundle bundle = new Bundle();
        // The value goes under the fixed key "action", cut to 100 characters.
        bundle.putString("action", truncateParam(action));

        firebaseAnalytics.logEvent(sanitizeName(name), bundle);
    }

    @Override
    public void logEvent(String name, String paramName, String value) {
        FirebaseAnalytics firebaseAnalytics = instance.getAnalytics();

        Bundle bundle = new Bundle();
        bundle.putString(sanitizeName(paramName), truncateParam(value));

        firebaseAnalytics.logEvent(sanitizeName(name), bundle);
    }

    @Override
    public void logEvent(String name, String paramName, long value) {
        FirebaseAnalytics firebaseAnalytics = instance.getAnalytics();

        Bundle bundle = new Bundle();
        // Long values are stored unchanged; only the parameter name is sanitized.
        bundle.putLong(sanitizeName(paramName), value);

        firebaseAnalytics.logEvent(sanitizeName(name), bundle);
    }

    @Override
    public void logEvent(String eventName, Bundle bundle) {
        // The caller's bundle is passed as is; only the event name is sanitized.
        instance.getAnalytics().logEvent(sanitizeName(eventName), bundle);
    }

    @Override
    public void b(String key, String value) {
        FirebaseAnalytics firebaseAnalytics = instance.getAnalytics();
        // Key and value go through without sanitizing or truncation.
        firebaseAnalytics.setUserProperty(key, value);

    }

    /**
     * Keeps the first 100 characters, so a 150-character value becomes 100; null and empty values
     * pass through.
     */
    private String truncateParam(String param) {
        if (!TextUtils.isEmpty(param) && param.length() > 100) {
            return param.substring(0, 100);
        }
        return param;
    }

    /**
     * Example: "9 lives!" gets a K prefix as "K9 lives!", then the space and '!' become '_',
     * giving "K9_lives_". The prefix is added before the cut, so results never exceed 40
     * characters. Null and empty names return unchanged.
     */
    private String sanitizeName(String name) {
        if (!TextUtils.isEmpty(name)) {
            //1. Name must start with a letter
            if (!Character.isLetter(name.charAt(0))) {
                name = "K" + name;
            }
            //2. Name is cut to at most 40 characters
            if (name.length() > 40) {
                name = name.substring(0, 40);
            }
            //3. Other characters become '_' unless they are letters, digits or '_'
            for (int i = 0; i < name.length(); i++) {
                if (!Character.isLetterOrDigit(name.charAt(i)) && name.charAt(i) != '_') {
                    // replace swaps every occurrence of that character at once; the length stays
                    // the same, so the loop index remains valid.
                    name = name.replace(name.charAt(i), '_');
                }
            }
        }
        return name;
    }
}
