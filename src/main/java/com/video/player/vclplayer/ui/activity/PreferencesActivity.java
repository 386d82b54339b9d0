/*
 * Shows the settings screen: it applies the saved theme, makes the toolbar the action bar, and
 * adds a PreferencesFragment to the placeholder. The home button first pops the fragment back
 * stack and closes the activity only when nothing was popped. A full-screen ad is shown as the
 * activity is destroyed.
 */
package com.video.player.vclplayer.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.video.player.vclplayer.R;
import com.video.player.vclplayer.app.VLCApplication;
import com.video.player.vclplayer.base.BaseActivity;
import com.video.player.vclplayer.ui.fragment.preferences.PreferencesFragment;
import com.video.player.vclplayer.ui.lock.PreferUtils;
import com.video.player.vclplayer.utils.AnalysisUtils;
import com.video.player.vclplayer.utils.Util;
import com.video.player.vclplayer.utils.ad.AdFullControl;

public class PreferencesActivity extends BaseActivity {

    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // use it.
        applyTheme();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.preferences_activity);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            getFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_placeholder, new PreferencesFragment())
                    .commit();
        }

        AnalysisUtils.logEvent("设置页","进入");
        // Works because setSupportActionBar ran first; otherwise getSupportActionBar could return
        // null.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (!getFragmentManager().popBackStackImmediate()) {
                    finish();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void applyTheme() {
        int theme = PreferUtils.getThemeId(VLCApplication.getAppContext());
        // Both -1 and 0 select the default theme; any other value indexes Util.themeStyles, for
        // example 2 selects themeStyles[2].
        if (theme == -1 || theme == 0) {
            setTheme(R.style.Theme_VLC);
        } else {
            setTheme(Util.themeStyles[theme]);
        }
    }

    @Override
    protected void onDestroy() {
        AdFullControl.SettingReturnFullAd.showAd();
        super.onDestroy();
    }
}
