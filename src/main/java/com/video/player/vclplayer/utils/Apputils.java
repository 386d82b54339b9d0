/*
 * Runs the storage-permission flow. requestStoragePermission subscribes to the permission result.
 * On grant it records the flag in AppSetting and then either reopens MainActivity or posts numeric
 * ResultEvent codes on the RxBus. On denial it shows a dialog that cannot be cancelled, whose
 * buttons either record the refusal or open the app's system settings page, and the type argument
 * decides which follow-up runs at each step.
 */
package com.video.player.vclplayer.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.video.player.vclplayer.R;
import com.video.player.vclplayer.app.AppSetting;
import com.video.player.vclplayer.ui.activity.MainActivity;

import io.reactivex.functions.Consumer;

public class Apputils {
    /**
     * Requests the storage permissions. Once granted, type 0 reopens MainActivity,
     * any other type posts refresh events on the RxBus.
     */
    public static void requestStoragePermission(final Activity activity, final Fragment fragment, final int type) {
        if (activity == null) {
            return;
        }
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.b(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        // A false result goes straight to the dialog, so the request itself is not
                        // repeated from here.
                        if (granted) {
                            AppSetting.setNeedPermission(true);
                            // Type 0 leaves for MainActivity. Types 1 and 2 post 102 then 109, and
                            // any other type posts 113 before those two, so subscribers receive
                            // the codes in that order.
                            if (type == 0) {
                                Apputils.openMainActivity(activity);
                            } else if (type == 1 || type == 2) {
                                RxBus.getDefault().post(new ResultEvent(102));
                                RxBus.getDefault().post(new ResultEvent(109));
                            } else {
                                RxBus.getDefault().post(new ResultEvent(113));
                                RxBus.getDefault().post(new ResultEvent(102));
                                RxBus.getDefault().post(new ResultEvent(109));
                            }
                        } else {
                            showPermissionDialog(activity, fragment, type);
                        }
                    }
                });
    }

    /**
     * Because setCancelable(false) stops back presses and outside touches from closing the dialog,
     * one of the two buttons always decides the outcome.
     */
    public static void showPermissionDialog(final Activity activity, final Fragment fragment, final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.tips);
        builder.setMessage(R.string.basic_string_help_text);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancel records that permission is still missing, yet for type 0 MainActivity
                // still opens without it.
                AppSetting.setNeedPermission(false);
                if (type == 0) {
                    Apputils.openMainActivity(activity);
                }
            }
        });
        builder.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openAppSettings(activity, fragment);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    public static void openAppSettings(final Activity activity, Fragment fragment) {
        Intent appSettingsIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        appSettingsIntent.setData(Uri.parse("package:" + activity.getPackageName()));
        // When a fragment is given, it starts the settings screen, so the request code 0 result
        // comes back to that fragment rather than to the activity.
        if (fragment == null) {
            activity.startActivityForResult(appSettingsIntent, 0);
        } else {
            fragment.startActivityForResult(appSettingsIntent, 0);
        }
    }

    /**
     * Copies currentPagerItem (0 if absent) and toPage from the current intent into the new
     * MainActivity intent. It then finishes the current activity so that activity leaves the back
     * stack.
     */
    private static void openMainActivity(Activity activity) {
        Intent mainIntent = new Intent(activity, MainActivity.class);
        Intent fromIntent = activity.getIntent();
        mainIntent.putExtra("currentPagerItem", fromIntent.getIntExtra("currentPagerItem", 0));
        mainIntent.putExtra("toPage", fromIntent.getStringExtra("toPage"));
        activity.startActivity(mainIntent);
        activity.finish();
    }
}
