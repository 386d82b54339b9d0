package com.video.player.vclplayer.ui.fragment.preferences;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatActivity;

/**
 * Loads the subclass's preference screen and shows its title in the host's action bar.
 */
public abstract class BasePreferenceFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(getPreferencesResId());
    }

    @Override
    public void onStart() {
        super.onStart();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getTitleResId());
    }

    protected abstract int getTitleResId();

    protected abstract int getPreferencesResId();
}
