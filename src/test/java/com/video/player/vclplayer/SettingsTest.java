/*
 * Tests the settings screen as it is reached from the main screen's menu. Each test goes through
 * open(), which sets whether the device has an accelerometer, starts MainActivity, clicks its
 * settings menu item and builds PreferencesActivity from the intent that MainActivity started. The
 * tests then look up preferences in the fragment that sits in fragment_placeholder. They click
 * rows of that fragment's list by position: orientation at 0, brightness gesture at 1, directories
 * at 2. Saved values are read back from the default shared preferences.
 */
package com.video.player.vclplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.view.ViewGroup;
import android.widget.ListView;

import com.video.player.vclplayer.ui.activity.DirectoryActivity;
import com.video.player.vclplayer.ui.activity.MainActivity;
import com.video.player.vclplayer.ui.activity.PreferencesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The Robolectric application, whose package manager and default preference store are the ones
     * the screens use.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Phone.boot();
    }

    private PreferencesActivity open(boolean accelerometer) {
        // The feature is set before any activity is built, so the settings screen already sees the
        // chosen state when open returns.
        shadowOf(ctx.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, accelerometer);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        // Building the settings screen from the intent that MainActivity started keeps any extras
        // the menu handler added.
        Intent intent = shadowOf(main).getNextStartedActivity();
        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class, intent).setup().get();
        // Runs posted work so the fragment's list exists before the tests look it up.
        idleMainLooper();
        return settings;
    }

    /**
     * The cast fails if the placeholder holds a fragment of another type.
     */
    private static PreferenceFragment fragment(PreferencesActivity a) {
        return (PreferenceFragment) a.getFragmentManager().findFragmentById(R.id.fragment_placeholder);
    }

    @Test
    public void orientationBrightnessAndDirectories() {
        PreferencesActivity settings = open(true);
        PreferenceFragment fragment = fragment(settings);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        ListPreference orientation = (ListPreference) fragment.findPreference("screen_orientation");
        assertTrue(orientation.isEnabled());
        // Entry values are strings, and index 2 holds "1", which is the value the dialog click
        // below must save.
        assertEquals(Arrays.asList("4", "0", "1", "8", "9", "100"), Arrays.asList(orientation.getEntryValues()));
        ListView list = fragment.getView().findViewById(android.R.id.list);

        // Row 0 is orientation, and clicking it opens a choice dialog. Idling lets the dialog show
        // before getLatestDialog reads it.
        list.performItemClick(null, 0, 0);
        idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Dialog entry 2 maps to value "1" in the list checked above (0 is "4", 1 is "0", 2 is
        // "1").
        dialog.getListView().performItemClick(null, 2, 2);
        idleMainLooper();
        assertEquals("1", prefs.getString("screen_orientation", null));

        SwitchPreference brightness = (SwitchPreference) fragment.findPreference("enable_brightness_gesture");
        assertTrue(brightness.isChecked());
        // Row 1 is the brightness switch, checked by default, so one click stores false. Passing
        // true as the default to getBoolean makes a missing key fail too.
        list.performItemClick(null, 1, 1);
        assertFalse(prefs.getBoolean("enable_brightness_gesture", true));

        // Row 2 opens DirectoryActivity instead of changing a value.
        list.performItemClick(null, 2, 2);
        assertEquals(DirectoryActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        Phone.upArrow(settings).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void orientationDisabledWithoutAccelerometer() {
        // Without an accelerometer the orientation row still exists but is disabled.
        assertFalse(fragment(open(false)).findPreference("screen_orientation").isEnabled());
    }

    @Test
    public void turnedScreenShowsOneSettingsList() {
        // recreate() acts like a configuration change; a child count of 1 shows the settings
        // fragment was not added a second time.
        PreferencesActivity turned = Robolectric.buildActivity(PreferencesActivity.class).setup().recreate().get();
        assertEquals(1, ((ViewGroup) turned.findViewById(R.id.fragment_placeholder)).getChildCount());
    }
}
