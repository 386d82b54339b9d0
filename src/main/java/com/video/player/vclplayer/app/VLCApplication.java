/*
 * Application subclass that starts crash reporting, keeps itself in a static field for global
 * access, and then initializes the Facebook, ad helper and Firebase libraries in a fixed order.
 */
package com.video.player.vclplayer.app;

import android.content.Context;
import android.content.res.Resources;
import android.support.multidex.MultiDexApplication;

import com.welvelio.adsplugin.ads.AdAppHelper;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.video.player.vclplayer.Firebase;

import io.fabric.sdk.android.Fabric;

public class VLCApplication extends MultiDexApplication {

    private static VLCApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        // Set before initSdks, so anything reached during SDK setup that calls getInstance gets a
        // non-null value.
        instance = this;

        initSdks();
    }

    private void initSdks() {
        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(VLCApplication.this);

        // The static field is assigned before the first getInstance call on the helper.
        AdAppHelper.f = Firebase.getInstance(getApplicationContext());
        AdAppHelper.getInstance(getApplicationContext()).a((String) null);
        AdAppHelper.getInstance(getApplicationContext()).a(false);

        FirebaseApp.initializeApp(this);
    }

    public static VLCApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    /**
     * Dereferences the stored instance, so it is only usable once onCreate has run.
     */
    public static Resources getAppResources() {
        return instance.getResources();
    }


}
