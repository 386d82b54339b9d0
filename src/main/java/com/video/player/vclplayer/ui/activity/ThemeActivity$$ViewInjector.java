/*
 * Binds ThemeActivity's four view fields by resource id from the given source, and reset sets the
 * same four fields back to null so the activity stops holding those views.
 */
package com.video.player.vclplayer.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.video.player.vclplayer.R;

public class ThemeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ThemeActivity target, Object source) {
    // Each lookup is required, so a layout without the id makes injection throw rather than leave
    // a null field.
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toobar_delete, "field 'toobarDelete'");
    target.themeImage = (ImageView) finder.findRequiredView(source, R.id.iv_theme, "field 'ivTheme'");
    target.themeList = (RecyclerView) finder.findRequiredView(source, R.id.rv_theme, "field 'rvTheme'");
    target.themeBackground = (LinearLayout) finder.findRequiredView(source, R.id.bg_theme, "field 'bgTheme'");
  }

  public static void reset(ThemeActivity target) {
    target.toolbar = null;
    target.themeImage = null;
    target.themeList = null;
    target.themeBackground = null;
  }
}
