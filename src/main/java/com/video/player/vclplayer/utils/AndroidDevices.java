package com.video.player.vclplayer.utils;

import android.content.pm.PackageManager;

import com.video.player.vclplayer.app.VLCApplication;

public class AndroidDevices {

    /**
     * A device without an accelerometer cannot follow its rotation.
     */
    public static boolean canChangeOrientation() {
        return VLCApplication.getAppContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
    }
}
