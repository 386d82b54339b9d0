/*
 * Reads and writes a few app-wide settings through SharedPreferencesUtil, each under a fixed key
 * and with the application instance as context, so every method needs VLCApplication.onCreate to
 * have run first.
 */
package com.video.player.vclplayer.app;

import com.video.player.vclplayer.utils.SharedPreferencesUtil;

public class AppSetting {

    public static void setNeedPermission(boolean need) {
        SharedPreferencesUtil.putBoolean(VLCApplication.getInstance(), "need_permission", need);
    }

    public static boolean isNeedPermission() {
        // Returns false until setNeedPermission has stored a value.
        return SharedPreferencesUtil.getBoolean(VLCApplication.getInstance(), "need_permission", false);
    }


    public static boolean isNewUser(){
        // Defaults to true when no value is stored.
        return SharedPreferencesUtil.getSysconfigBoolean(VLCApplication.getInstance(), "new_user",true);
    }

    public static void markUserNotNew(){
        SharedPreferencesUtil.putBoolean(VLCApplication.getInstance(), "new_user", false);
    }

    public static long getLastUploadTime(){
        // 0 means no upload time has been recorded yet.
        return SharedPreferencesUtil.getLong(VLCApplication.getInstance(), "last_upload_time", 0L);
    }

    public static void updateLastUploadTime(){
        SharedPreferencesUtil.putLong(VLCApplication.getInstance(), "last_upload_time",System.currentTimeMillis());
    }
}
