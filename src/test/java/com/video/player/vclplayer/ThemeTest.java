/*
 * Tests the theme picker. It is opened for a result from the main menu, a tap previews and saves a
 * theme, and the returned result makes MainActivity recreate with the new background; other
 * screens also follow the saved theme. Drawables are compared by the resource id Robolectric
 * recorded when it created them (resOf), since drawable objects cannot be matched against R ids
 * directly.
 */
package com.video.player.vclplayer;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.video.player.vclplayer.ui.activity.DirectoryActivity;
import com.video.player.vclplayer.ui.activity.MainActivity;
import com.video.player.vclplayer.ui.activity.ThemeActivity;
import com.video.player.vclplayer.ui.lock.PreferUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    @Before
    public void setUp() {
        Phone.boot();
    }

    /**
     * Reads the resource id the drawable was created from, as recorded by its Robolectric shadow.
     */
    private static int resOf(android.graphics.drawable.Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void tapPreviewsSavesAndMainTakesTheme() {
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        shadowOf(main).clickMenuItem(R.id.menu_theme);
        // The theme screen is started for a result, and this request's intent is later fed back
        // through receiveResult.
        ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ThemeActivity.class.getName(), req.intent.getComponent().getClassName());

        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class, req.intent).setup().get();
        RecyclerView list = theme.findViewById(R.id.rv_theme);
        idleMainLooper();
        assertEquals(6, list.getAdapter().getItemCount());
        // Clicks the picture in the row at adapter position 2; the saved theme id 2 matches that
        // position.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_bg_item).performClick();
        idleMainLooper();
        assertEquals(2, PreferUtils.getThemeId(RuntimeEnvironment.getApplication()));
        // The preview image and the background both switch to theme 2 at once, while the screen is
        // still open.
        assertEquals(R.drawable.theme2_preview, resOf(((ImageView) theme.findViewById(R.id.iv_theme)).getDrawable()));
        assertEquals(R.drawable.theme2_color_bg, resOf(theme.findViewById(R.id.bg_theme).getBackground()));

        // The main screen has no up arrow, unlike the theme screen.
        assertNull(Phone.upArrow(main));
        Phone.upArrow(theme).performClick();
        assertTrue(theme.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(theme).getResultCode());
        // Delivering RESULT_OK to main makes it recreate, so the controller now holds a new
        // instance and mc.get() is not main.
        shadowOf(main).receiveResult(req.intent, Activity.RESULT_OK, null);
        idleMainLooper();
        MainActivity recreated = mc.get();
        assertNotSame(main, recreated);
        View content = recreated.findViewById(android.R.id.content);
        assertEquals(R.drawable.theme2_color_bg, resOf(content.getBackground()));
    }

    @Test
    public void unchangedThemeCancelsAndOtherScreensFollowTheme() {
        // Stored before the screen is built, so the preview shows the saved theme 4 from the
        // start.
        PreferUtils.setThemeId(RuntimeEnvironment.getApplication(), 4);
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        assertEquals(R.drawable.theme4_preview, resOf(((ImageView) theme.findViewById(R.id.iv_theme)).getDrawable()));
        // Leaving without a choice reports RESULT_CANCELED rather than RESULT_OK.
        theme.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(theme).getResultCode());

        // DirectoryActivity uses theme 4 for both its content background and its toolbar.
        DirectoryActivity dirs = Robolectric.buildActivity(DirectoryActivity.class).setup().get();
        assertEquals(R.drawable.theme4_color_bg, resOf(dirs.findViewById(android.R.id.content).getBackground()));
        assertEquals(R.drawable.theme4_color, resOf(dirs.findViewById(R.id.toolbar).getBackground()));
    }
}
