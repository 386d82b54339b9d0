/*
 * Not a check but a scripted run that writes two screenshots. It seeds three videos in two folders
 * with set sizes and ages, grants storage, lets the splash run, taps Start, and builds the main
 * screen from the intent the splash started. NATIVE graphics mode and the fixed screen qualifiers
 * give real pixels at a consistent size.
 */
package com.video.player.vclplayer;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.video.player.vclplayer.ui.activity.LoadingActivity;
import com.video.player.vclplayer.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * Starts the app as the launcher does and writes target/start-splash.png and target/start-main.png.
 * Run: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void start() {
        Phone.boot();
        // Video dates are in seconds: 86400 is one day and 3600 is one hour.
        long now = System.currentTimeMillis() / 1000;
        Phone.addVideo("Movies", "Holiday.mp4", 3_000_000, now - 3 * 86400);
        Phone.addVideo("Movies", "Birthday.mkv", 5_000_000, now - 2 * 86400);
        Phone.addVideo("DCIM/Camera", "Beach.mp4", 2_000_000, now - 3600);
        Phone.grantStorage();

        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        idleMainLooper(3100, TimeUnit.MILLISECONDS);
        Phone.screenshot(splash, "start-splash");

        splash.findViewById(R.id.btn_splash_start).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView folders = (RecyclerView) main.findViewById(R.id.rv_video_file_list);
        // The capture waits until the folder list has three rows, so the screenshot shows the
        // loaded list rather than an empty one.
        Phone.waitFor(() -> folders.getAdapter().getItemCount() == 3);
        Phone.settle();
        Phone.screenshot(main, "start-main");
    }
}
