/*
 * Forwards analytics events to the Firebase singleton taken from the application instance. Each
 * event name is the category and action joined by an underscore, and the four methods differ only
 * in the payload passed along.
 */
package com.video.player.vclplayer.utils;

import android.os.Bundle;

import com.video.player.vclplayer.Firebase;
import com.video.player.vclplayer.app.VLCApplication;

public class AnalysisUtils {

    public static void logEventWithStringValue(String category, String action, String value) {
        // For example, category "player" and action "open" give the event name "player_open", and
        // the action is also passed as its own argument.
        Firebase.getInstance(VLCApplication.getInstance()).logEvent(category + "_" + action, action, value);
    }

    public static void logEventWithLongValue(String category, String action, long value) {
        Firebase.getInstance(VLCApplication.getInstance()).logEvent(category + "_" + action, action, value);
    }

    public static void logEvent(String category, String action) {
        Firebase.getInstance(VLCApplication.getInstance()).logEvent(category + "_" + action, action);
    }

    public static void logEventWithBundle(String category, String action, Bundle params) {
        Firebase.getInstance(VLCApplication.getInstance()).logEvent(category + "_" + action, params);
    }
}
