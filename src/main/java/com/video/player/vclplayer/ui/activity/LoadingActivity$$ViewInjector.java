/*
 * Binds LoadingActivity's four splash views: inject finds each by its layout id through the
 * ButterKnife finder, which fails for any that is missing, and casts it to its widget type.
 */
package com.video.player.vclplayer.ui.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.video.player.vclplayer.R;

public class LoadingActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final LoadingActivity target, Object source) {
        target.logoImage = (ImageView) finder.findRequiredView(source, R.id.iv_splash_logo, "field 'ivLogo'");
        target.appNameText = (TextView) finder.findRequiredView(source, R.id.tv_splash_app_name, "field 'tvAppName'");
        target.startButton = (Button) finder.findRequiredView(source, R.id.btn_splash_start, "field 'btnStart'");
        target.userTermText = (TextView) finder.findRequiredView(source, R.id.tv_splash_user_term, "field 'tvUserTerm'");

    }

    /**
     * Nulls all four view fields so the activity keeps no view references after unbinding.
     */
    public static void reset(LoadingActivity target) {
        target.logoImage = null;
        target.appNameText = null;
        target.startButton = null;
        target.userTermText = null;

    }
}
