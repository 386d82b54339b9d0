package com.video.player.vclplayer;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.video.player.vclplayer.app.VLCApplication;
import com.welvelio.adsplugin.ads.AdAppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** J1: the manifest's application ran onCreate and set up the SDKs with the app's Firebase. */
    @Test
    public void applicationStartsTheSdks() {
        Phone.boot();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof VLCApplication);
        assertSame(app, VLCApplication.getInstance());
        assertSame(app, FacebookSdk.getApplicationContext());
        assertEquals("activateApp " + app.getPackageName(), ShadowLog.getLogsForTag("AppEventsLogger").get(0).msg);
        assertTrue(AdAppHelper.f instanceof Firebase);
    }
}
