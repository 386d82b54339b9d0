/*
 * Keeps one static SharedPreferences file, opened in private mode through the application context,
 * and offers string and int reads and writes on it. The file is named after the package plus
 * "_preferences", which is the name PreferenceManager's default preferences use, so both reach the
 * same values.
 */
package com.video.player.vclplayer.ui.lock;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

public class Prefs {
    private static SharedPreferences preferences;
    private static Prefs instance;

    private Prefs(@NonNull Context context) {
        // The file is opened only once; later calls reuse it even when they pass another context.
        if (preferences == null) {
            preferences = context.getApplicationContext()
                    .getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        }
    }

    public static Prefs getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new Prefs(context);
        }
        return instance;
    }

    public String getString(String key) {
       return  preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // commit() writes to disk before it returns; its result is ignored.
        preferences.edit().putString(key, value).commit();
    }

    public int getInt(String key) {
        // An unset int reads as -1, and an unset string as an empty string.
        return preferences.getInt(key, -1);
    }

    public int getIntWithDefault(String key, int def) {
        return preferences.getInt(key, def);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

}
