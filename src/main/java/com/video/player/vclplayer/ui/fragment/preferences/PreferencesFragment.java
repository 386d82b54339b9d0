/*
 * Builds the app's settings screen and supplies its title, R.string.preferences, and its
 * preference XML, R.xml.preferences, to the base fragment through getTitleResId and
 * getPreferencesResId. On creation it disables the "screen_orientation" list when AndroidDevices
 * reports that the orientation cannot change. It also copies each orientation the user picks into
 * the separate key "screen_orientation_value" of the default shared preferences, and registers the
 * fragment for changes to those preferences. A click on the "directories" entry opens
 * DirectoryActivity, and every other click goes to the base class.
 */
package com.video.player.vclplayer.ui.fragment.preferences;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.lb.material_preferences_library.custom_preferences.ListPreference;
import com.video.player.vclplayer.R;
import com.video.player.vclplayer.app.VLCApplication;
import com.video.player.vclplayer.ui.activity.DirectoryActivity;
import com.video.player.vclplayer.utils.AndroidDevices;
import com.video.player.vclplayer.utils.Util;

/**
 * Handle creation and modification of preferences.
 */
public class PreferencesFragment extends BasePreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Disabling only blocks user edits; the change listener set below is still attached.
        if(!AndroidDevices.canChangeOrientation()){
            findPreference("screen_orientation").setEnabled(false);
        }

        final ListPreference screen_orientation = (ListPreference) findPreference("screen_orientation");
        screen_orientation.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The chosen list value is also written under "screen_orientation_value".
                // Returning true lets the list store it under its own key as well.
                final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                editor.putString("screen_orientation_value", (String) newValue);
                Util.commitPreferences(editor);
                return true;
            }
        });
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        switch(key){
            case "hardware_acceleration":

                break;
            case "subtitle_text_encoding":

                break;
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.preferences;
    }

    @Override
    protected int getPreferencesResId() {
        return R.xml.preferences;
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        switch (preference.getKey()) {
            case "directories":
                // The intent is built from the application context, and the fragment starts it.
                final Intent directoriesIntent = new Intent(VLCApplication.getAppContext(), DirectoryActivity.class);
                startActivity(directoriesIntent);
                return true;
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
}
