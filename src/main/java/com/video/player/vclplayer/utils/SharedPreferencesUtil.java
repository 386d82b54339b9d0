/*
 * Reads and writes booleans and longs in the private "sysconfig" preferences file.
 * getBooleanFromFile can read a boolean from any named file, and the file is looked up again from
 * the context on each call.
 */
package com.video.player.vclplayer.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("sysconfig", Context.MODE_PRIVATE);
    }


    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences preferences = getPreferences(context);

        return preferences.getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // apply updates memory at once and writes to disk in the background, so this returns
        // before the value is persisted and reports no failure.
        editor.apply();
    }


    public static long getLong(Context context, String key, long defValue) {
        SharedPreferences preferences = getPreferences(context);

        return preferences.getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * preferenceName picks the file; passing "sysconfig" reads the same store as getBoolean.
     */
    public static boolean getBooleanFromFile(Context context,
                                             String preferenceName, String key, boolean defValue) {
        SharedPreferences preferences;

        preferences = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);

        return preferences.getBoolean(key, defValue);
    }

    /**
     * Same effect as getBoolean, since both read the "sysconfig" file in MODE_PRIVATE.
     */
    public static boolean getSysconfigBoolean(Context context, String key,
                                              boolean defValue) {

        return getBooleanFromFile(context, "sysconfig", key, defValue);
    }
}
