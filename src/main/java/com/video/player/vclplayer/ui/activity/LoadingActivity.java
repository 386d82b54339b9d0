/*
 * Runs the splash screen as a fade-in sequence whose path depends on whether the user is new. New
 * users see the logo, app name, start button and terms text fade in one after another, after which
 * the button and terms become clickable and the start button opens the main screen. Returning
 * users see only the logo and name fade in, and the main screen opens as soon as the fade ends.
 * Back is ignored throughout, and onDestroy detaches and cancels the animation so it cannot open
 * the main screen afterwards.
 */
package com.video.player.vclplayer.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.video.player.vclplayer.Firebase;
import com.video.player.vclplayer.R;
import com.video.player.vclplayer.app.AppSetting;
import com.video.player.vclplayer.utils.AnalysisUtils;
import com.video.player.vclplayer.utils.ad.AdFullControl;
import com.video.player.vclplayer.utils.ad.AdNativeControl;

public class LoadingActivity extends AppCompatActivity {

    // Set by LoadingActivity$$ViewInjector
    ImageView logoImage;
    TextView appNameText;
    Button startButton;
    TextView userTermText;
    private AnimatorSet animatorSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        ButterKnife.inject(this);

        // Only API 22 and below render the HTML terms string into the view; newer versions keep
        // whatever text the view already has.
        if (Build.VERSION.SDK_INT <= 22) {
            userTermText.setText(Html.fromHtml(getString(R.string.splash_user_term)));
        }

        // Referencing the constants initialises the ad control enums
        AdFullControl fullControl = AdFullControl.PlayEnterFullAd;
        AdNativeControl nativeControl = AdNativeControl.HomeNative;
        // Logs an app-open event once per splash creation, then a splash-entered event.
        Firebase.getInstance(getApplicationContext()).logEvent("打开应用", "打开应用");

        AnalysisUtils.logEvent("闪屏页", "进入");

        startLogoAnimation();
    }

    /**
     * Left empty so back cannot leave the splash; only the animation end or the start button moves
     * on.
     */
    @Override
    public void onBackPressed() {

    }

    private void startLogoAnimation() {
        // Everything starts invisible; for returning users the button and terms are never
        // animated, so they stay hidden.
        logoImage.setAlpha(0f);
        appNameText.setAlpha(0f);
        startButton.setAlpha(0f);
        userTermText.setAlpha(0f);

        // Both paths take the same total time: a new user gets four fades of 750 ms, 3000 ms in
        // all, and a returning user two fades of 1500 ms, also 3000 ms.
        long duration = AppSetting.isNewUser() ? 750 : 1500;

        animatorSet = new AnimatorSet();

        ObjectAnimator logoImageAnimator = ObjectAnimator.ofFloat(logoImage, "alpha", 0f, 1f);
        logoImageAnimator.setDuration(duration);
        ObjectAnimator appNameAnimator = ObjectAnimator.ofFloat(appNameText, "alpha", 0f, 1f);
        appNameAnimator.setDuration(duration);
        ObjectAnimator startBtnAnimator = ObjectAnimator.ofFloat(startButton, "alpha", 0f, 1f);
        startBtnAnimator.setDuration(duration);
        ObjectAnimator userTermAnimator = ObjectAnimator.ofFloat(userTermText, "alpha", 0f, 1f);
        userTermAnimator.setDuration(duration);

        if (AppSetting.isNewUser()) {
            animatorSet.playSequentially(logoImageAnimator, appNameAnimator, startBtnAnimator, userTermAnimator);
        } else {
            animatorSet.playSequentially(logoImageAnimator, appNameAnimator);
        }

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (AppSetting.isNewUser()) {
                    // Click listeners are attached only after the last fade, so taps during the
                    // animation do nothing.
                    setButtonListeners();
                } else {
                    openMainActivity();
                }
            }
        });

        animatorSet.start();

    }

    @Override
    protected void onDestroy() {
        // Without its listener the cancelled fade cannot open main for a splash that is gone.
        animatorSet.removeAllListeners();
        animatorSet.cancel();
        super.onDestroy();
    }

    private void setButtonListeners() {
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marked before opening the main screen, so the next launch takes the short
                // returning-user path.
                AppSetting.markUserNotNew();
                AnalysisUtils.logEvent("闪屏页", "点击开始");
                openMainActivity();
            }
        });
        userTermText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisUtils.logEvent("闪屏页", "点击隐私");
                openUserTerms();
            }
        });
    }

    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack, so back from the main screen does not
        // return here.
        finish();
    }

    private void openUserTerms() {
        // Hands the terms link to whichever app handles a web view intent; the splash stays open
        // underneath.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://privacy.example/terms"));
        startActivity(intent);
    }
}
