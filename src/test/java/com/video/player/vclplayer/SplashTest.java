/*
 * Tests the splash screen's staged fade-in of the logo, the app name, the Start button and the
 * terms text, and where it goes next. Choreographer frames are paused, so animations advance only
 * as the main looper clock moves, and each test steps time by fixed amounts and reads every view's
 * alpha. open() builds LoadingActivity and collects the four views in fade order, and assertFading
 * indexes them. A new user sees four fades and must tap Start or the terms. A returning user sees
 * two fades, and MainActivity opens by itself.
 */
package com.video.player.vclplayer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.video.player.vclplayer.app.AppSetting;
import com.video.player.vclplayer.ui.activity.LoadingActivity;
import com.video.player.vclplayer.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private LoadingActivity splash;
    /**
     * Logo, name, Start button, terms text, in this order; the indices in assertFading and in the
     * clicks below depend on it.
     */
    private View[] views;

    @Before
    public void setUp() {
        Phone.boot();
        // Frames run only as time passes, as on a phone (by default Robolectric runs them at once).
        ShadowChoreographer.setPaused(true);
    }

    private void open() {
        splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        views = new View[]{splash.findViewById(R.id.iv_splash_logo), splash.findViewById(R.id.tv_splash_app_name),
                splash.findViewById(R.id.btn_splash_start), splash.findViewById(R.id.tv_splash_user_term)};
        // The first frame starts the fades.
        idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    /** Views before `k` are fully shown, view k is fading in, the rest are still hidden. */
    private void assertFading(int k) {
        for (int i = 0; i < views.length; i++) {
            float alpha = views[i].getAlpha();
            // For example, k = 1 needs view 0 at alpha 1, view 1 strictly between 0 and 1, and
            // views 2 and 3 at 0. k = 4 needs all four at 1.
            assertTrue("view " + i + " alpha " + alpha, i < k ? alpha == 1f : i > k ? alpha == 0f : alpha > 0f && alpha < 1f);
        }
    }

    @Test
    public void newUserSeesFourFadesThenStartsOrReadsTerms() {
        open();
        ShadowActivity shadow = shadowOf(splash);
        // After this offset, each 750 ms step in the loop lands midway through the next view's
        // fade, which is what assertFading(k) requires.
        idleMainLooper(375, TimeUnit.MILLISECONDS);
        for (int k = 0; k < 4; k++) {
            assertFading(k);
            // Taps before the fades end do nothing.
            views[2].performClick();
            views[3].performClick();
            // No activity may start while fades run, even after both taps.
            assertNull(shadow.getNextStartedActivity());
            idleMainLooper(750, TimeUnit.MILLISECONDS);
        }
        assertFading(4);
        assertTrue(AppSetting.isNewUser());

        // For a new user, back is ignored here: the splash keeps running.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());

        // The terms tap opens an ACTION_VIEW intent for the terms address. It leaves the splash
        // open, so Start can still be tapped next.
        views[3].performClick();
        Intent terms = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(Uri.parse("https://privacy.example/terms"), terms.getData());

        views[2].performClick();
        // Start clears the new-user flag, starts MainActivity and finishes the splash.
        assertFalse(AppSetting.isNewUser());
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void returningUserSeesTwoFadesAndMainOpensByItself() {
        // Must run before open(), since the flag decides which sequence the splash plays.
        AppSetting.markUserNotNew();
        open();
        // Steps on this path are 1500 ms apart, twice the new-user step, and each one again lands
        // on a view mid-fade.
        idleMainLooper(750, TimeUnit.MILLISECONDS);
        assertFading(0);
        idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertFading(1);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The last step ends the sequence, and MainActivity is started without any tap.
        idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // The Start button and the terms text stay invisible.
        assertEquals(0f, views[2].getAlpha() + views[3].getAlpha(), 0f);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
