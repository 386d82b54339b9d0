/*
 * Base activity that themes every subclass from the stored theme id. The style is set in onCreate
 * before the window is created. onStart then paints the action bar, the Sofia header and the
 * content background with drawables that match the same id. Ids 0 to 5 select a theme, and -1
 * falls back to the main theme.
 */
package com.video.player.vclplayer.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.video.player.vclplayer.R;
import com.video.player.vclplayer.ui.lock.PreferUtils;
import com.video.player.vclplayer.utils.Util;
import com.yanzhenjie.sofia.Sofia;

public abstract class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //选择主题
        applyTheme();

        // The theme is applied before super.onCreate so the views the activity builds already use
        // the chosen style.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActionBar bar = getSupportActionBar();
        // Activities without a support action bar keep their default colors, including the content
        // background.
        if(bar == null){
            return;
        }

        // These defaults also serve the default branch, so an id such as -1 paints with the main
        // theme drawables.
        int resResId = R.drawable.main_theme_color;
        int contentResId = R.drawable.main_theme_color_bg;
        int themeId = PreferUtils.getThemeId(this);
        switch (themeId) {
            case 0:
                resResId = R.drawable.main_theme_color;
                contentResId = R.drawable.main_theme_color_bg;
                break;
            case 1:
                resResId = R.drawable.theme1_color;
                contentResId = R.drawable.theme1_color_bg;
                break;
            case 2:
                resResId = R.drawable.theme2_color;
                contentResId = R.drawable.theme2_color_bg;
                break;
            case 3:
                resResId = R.drawable.theme3_color;
                contentResId = R.drawable.theme3_color_bg;
                break;
            case 4:
                resResId = R.drawable.theme4_color;
                contentResId = R.drawable.theme4_color_bg;
                break;
            case 5:
                resResId = R.drawable.theme5_color;
                contentResId = R.drawable.theme5_color_bg;
                break;
            default:
                break;
        }
        bar.setBackgroundDrawable(getResources().getDrawable(resResId));

        Sofia.with(BaseActivity.this).a(getResources().getDrawable(resResId));

        findViewById(android.R.id.content).setBackgroundResource(contentResId);

    }

    private void applyTheme() {
        int themeId = PreferUtils.getThemeId(this);

        // -1 maps to the first style; any other id must be a valid index into Util.themeStyles.
        if (themeId == -1) {
            themeId = 0;
        }
        setTheme(Util.themeStyles[themeId]);
    }

    protected int getDialogThemeStyle() {
        // Indexed in the same order as the switch in onStart, so id 2 gives dialog_theme_2.
        int[] themeStyles = {R.style.dialog_theme_main, R.style.dialog_theme_1,
                R.style.dialog_theme_2, R.style.dialog_theme_3,
                R.style.dialog_theme_4, R.style.dialog_theme_5};
        int id = PreferUtils.getThemeId(this);
        if (id == -1) {
            id = 0;
        }
        return themeStyles[id];
    }
}
