/*
 * Maps three fixed keys, for the theme id, the PIN and the list sort type, onto the shared Prefs
 * store through static getters and setters. Unset values read back as -1 for the theme id, 0 for
 * the sort type and an empty string for the PIN, which LockFragment treats as no PIN.
 */
package com.video.player.vclplayer.ui.lock;

import android.content.Context;

public class PreferUtils {

    public final static String THEME_ID = "theme_id";
    public final static String PIN_PASSWORD = "pin_password";
    public final static String SORT_LIST_TYPE = "sort_list_type";

    public static void setThemeId(Context context, int themeId) {
        Prefs.getInstance(context).putInt(THEME_ID, themeId);
    }

    public static int getThemeId(Context context) {
        return Prefs.getInstance(context).getInt(THEME_ID);
    }

    public static void setPin(Context context, String pin) {
        Prefs.getInstance(context).putString(PIN_PASSWORD, pin);
    }

    public static String getPin(Context context) {
        return Prefs.getInstance(context).getString(PIN_PASSWORD);
    }

    public static int getSortListType(Context context) {
        return Prefs.getInstance(context).getIntWithDefault(SORT_LIST_TYPE, 0);
    }

    public static void setSortListType(Context context, int type) {
        Prefs.getInstance(context).putInt(SORT_LIST_TYPE, type);
    }
}
