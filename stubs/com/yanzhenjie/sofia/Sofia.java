// Stand-in for Sofia (status bar styling): shows a drawable behind a transparent status bar.
package com.yanzhenjie.sofia;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.view.WindowManager;

/**
 * Makes the status bar transparent and sets the drawable as the window background.
 */
public class Sofia {

    private final Activity activity;

    private Sofia(Activity activity) {
        this.activity = activity;
    }

    public static Sofia with(Activity activity) {
        return new Sofia(activity);
    }

    public void a(Drawable drawable) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setBackgroundDrawable(drawable);
    }
}
