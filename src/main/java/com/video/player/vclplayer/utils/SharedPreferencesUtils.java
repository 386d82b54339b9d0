/*
 * Reads and writes the application's default shared preferences. That file is separate from
 * SharedPreferencesUtil's "sysconfig" store, so a key written through one class is not seen by the
 * other.
 */
package com.video.player.vclplayer.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.video.player.vclplayer.app.VLCApplication;

public class SharedPreferencesUtils {

    public static String getString(String key, String defValue) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(VLCApplication.getInstance());
        return preferences.getString(key, defValue);
    }


    public static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(VLCApplication.getInstance());

        return preferences.getBoolean(key, defValue);
    }


    public static boolean putString(String key, String value) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(VLCApplication.getInstance());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether the write succeeded. Unlike the apply
        // calls in SharedPreferencesUtil, the caller blocks until the disk write finishes.
        return editor.commit();
    }

}
