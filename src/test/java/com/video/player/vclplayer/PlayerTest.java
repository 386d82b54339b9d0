/*
 * Checks PlayerActivity's playlist stepping, completion, error handling, orientation, control
 * lock, back handling and brightness gesture under Robolectric. Most tests build the activity from
 * an intent carrying a serializable VideoBean list and a start position. They then call prepare,
 * so the shadow media player set up by Phone.boot has finished preparing before the title and play
 * toggle are read. Playback time is advanced by idling the main looper, and shadow player hooks
 * inject decode failures or a video size.
 */
package com.video.player.vclplayer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.video.player.vclplayer.bean.VideoBean;
import com.video.player.vclplayer.ui.activity.MainActivity;
import com.video.player.vclplayer.ui.activity.PlayerActivity;
import com.video.player.vclplayer.ui.lock.PreferUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Phone.boot();
    }

    /**
     * With sort type 2 the five names sort A to E and the grid inserts an ad at position 4, so E
     * sits at adapter position 5. The player must start on E and step back to D, which shows that
     * the ad row was left out of the list it received.
     */
    @Test
    public void tappedPictureInMainListPlaysThatVideoWithAdsDropped() {
        long now = System.currentTimeMillis() / 1000;
        for (String name : new String[]{"A.mp4", "B.mp4", "C.mp4", "D.mp4", "E.mp4"}) {
            Phone.addVideo("Movies", name, 1000, now);
        }
        Phone.grantStorage();
        PreferUtils.setSortListType(app, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_origin_video);
        // by name, an ad row at 4: A B C D ad E
        Phone.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        // Position 5 may be off screen, and a view holder exists only once its row is laid out, so
        // the list is scrolled and polled first.
        list.scrollToPosition(5);
        Phone.waitFor(() -> list.findViewHolderForAdapterPosition(5) != null);
        list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.iv_pic).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        prepare();
        assertEquals("E.mp4", title(player));
        assertTrue(playing(player));
        player.findViewById(R.id.iv_previous).performClick();
        prepare();
        assertEquals("D.mp4", title(player));
    }

    /**
     * Ads sit on both sides of the two videos. Previous from One finds only an ad, so it toasts
     * no_videos_can_play and stays. Next from Two likewise toasts, the second toast, and does not
     * close the activity.
     */
    @Test
    public void previousAndNextMoveThroughTheListAndToastAtItsEnds() {
        PlayerActivity player = open(1, ad(), video("One.mp4"), video("Two.mp4"), ad());
        assertEquals("One.mp4", title(player));
        player.findViewById(R.id.iv_previous).performClick();
        prepare();
        assertEquals(app.getString(R.string.no_videos_can_play), ShadowToast.getTextOfLatestToast());
        assertEquals("One.mp4", title(player));

        player.findViewById(R.id.iv_next).performClick();
        prepare();
        assertEquals("Two.mp4", title(player));
        assertTrue(playing(player));
        player.findViewById(R.id.iv_next).performClick();
        prepare();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Two.mp4", title(player));
        assertFalse(player.isFinishing());
    }

    /**
     * Each idle of DURATION plus 100 ms lets the current file play to its end. Completion of One
     * starts Two, and completion of the last file finishes the activity, unlike the next button at
     * the end, which only toasts.
     */
    @Test
    public void completionPlaysTheNextAndClosesAfterTheLast() {
        PlayerActivity player = open(0, video("One.mp4"), video("Two.mp4"));
        ShadowLooper.idleMainLooper(Phone.DURATION + 100, TimeUnit.MILLISECONDS);
        assertEquals("Two.mp4", title(player));
        assertTrue(playing(player));
        assertFalse(player.isFinishing());
        ShadowLooper.idleMainLooper(Phone.DURATION + 100, TimeUnit.MILLISECONDS);
        assertTrue(player.isFinishing());
    }

    /**
     * The create listener collects every shadow player in creation order. Broken.mp4's data source
     * throws IOException, so opening shows play_error and moves to Two. Firing the error listener
     * on the newest player, Two's, gives a second toast and moves to Three.
     */
    @Test
    public void unplayableFilesToastAndMoveOn() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
        VideoBean broken = video("Broken.mp4");
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken.getPath()), new IOException());
        PlayerActivity player = open(0, broken, video("Two.mp4"), video("Three.mp4"));
        assertEquals(app.getString(R.string.play_error), ShadowToast.getTextOfLatestToast());
        assertEquals("Two.mp4", title(player));
        assertTrue(playing(player));

        players.get(players.size() - 1).invokeErrorListener(1, 0);
        prepare();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Three.mp4", title(player));
        assertTrue(playing(player));
    }

    /**
     * Fullscreen toggles between landscape with icon full1 and portrait with icon full2. Checking
     * the lock keeps the lock button visible while the bottom controls become INVISIBLE, and
     * unchecking brings them back.
     */
    @Test
    public void fullscreenButtonTurnsTheScreenAndLockButtonLocksTheControls() {
        PlayerActivity player = open(0, video("One.mp4"));
        ImageView fullscreen = (ImageView) player.findViewById(R.id.fullscreen);
        fullscreen.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertEquals(R.drawable.icon_v2_playing_full1, shadowOf(fullscreen.getDrawable()).getCreatedFromResId());
        fullscreen.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals(R.drawable.icon_v2_playing_full2, shadowOf(fullscreen.getDrawable()).getCreatedFromResId());

        CompoundButton lock = (CompoundButton) player.findViewById(R.id.lock_screen);
        assertEquals(View.VISIBLE, lock.getVisibility());
        lock.performClick();
        assertTrue(lock.isChecked());
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.layout_bottom).getVisibility());
        lock.performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.layout_bottom).getVisibility());
    }

    /**
     * Both the system back and the player's own back view must finish the activity, so a fresh
     * player is opened for the second path.
     */
    @Test
    public void backAndThePlayersBackViewClose() {
        PlayerActivity player = open(0, video("One.mp4"));
        player.onBackPressed();
        assertTrue(player.isFinishing());
        player = open(0, video("One.mp4"));
        assertEquals(View.VISIBLE, player.findViewById(R.id.back).getVisibility());
        player.findViewById(R.id.back).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void savedOrientationSettingApplies() {
        // A stored value of 1 gives portrait.
        setOrientation("1");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, open(0, video("One.mp4")).getRequestedOrientation());

        // by video size: the phone decodes a wide video
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> {
            // The fields are set on each new shadow, so every player created afterwards reports
            // 1280 by 720.
            ReflectionHelpers.setField(shadow, "videoWidth", 1280);
            ReflectionHelpers.setField(shadow, "videoHeight", 720);
        });
        // With 100, the wider-than-tall size selects landscape, and the fullscreen icon matches
        // the landscape state the button sets.
        setOrientation("100");
        PlayerActivity player = open(0, video("Wide.mp4"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        ImageView fullscreen = (ImageView) player.findViewById(R.id.fullscreen);
        assertEquals(R.drawable.icon_v2_playing_full1, shadowOf(fullscreen.getDrawable()).getCreatedFromResId());
    }

    /**
     * By default an upward drag raises the window brightness above half. With
     * enable_brightness_gesture false, the same drag must leave the brightness at
     * BRIGHTNESS_OVERRIDE_NONE, so the window never overrides it.
     */
    @Test
    public void brightnessGestureFollowsTheSetting() {
        PlayerActivity player = open(0, video("One.mp4"));
        dragUp(player);
        assertTrue(player.getWindow().getAttributes().screenBrightness > 0.5f);

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_brightness_gesture", false).commit();
        player = open(0, video("One.mp4"));
        dragUp(player);
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, player.getWindow().getAttributes().screenBrightness, 0f);
    }

    /**
     * The start toggle pauses and resumes playback; fl_ad must stay GONE in both states.
     */
    @Test
    public void nativeAdPanelStaysHiddenOnPause() {
        PlayerActivity player = open(0, video("One.mp4"));
        player.findViewById(R.id.start).performClick();
        assertFalse(playing(player));
        View ad = player.findViewById(R.id.fl_ad);
        assertEquals(View.GONE, ad.getVisibility());
        player.findViewById(R.id.start).performClick();
        assertTrue(playing(player));
        assertEquals(View.GONE, ad.getVisibility());
    }

    /**
     * The beans go into an ArrayList, which is serializable as the extra requires; prepare runs
     * before returning, so callers see the first file already prepared.
     */
    private PlayerActivity open(int position, VideoBean... beans) {
        Intent intent = new Intent(app, PlayerActivity.class);
        intent.putExtra("videoBeans", new ArrayList<>(Arrays.asList(beans)));
        intent.putExtra("position", position);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        prepare();
        return player;
    }

    /**
     * 100 ms of main looper time covers the 10 ms preparation delay that Phone.boot gives every
     * data source.
     */
    private static void prepare() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * No file is written: the path only names the data source, and the duration matches what the
     * shadow player reports.
     */
    private static VideoBean video(String name) {
        VideoBean bean = new VideoBean();
        bean.setPath("/sdcard/Movies/" + name);
        bean.setName(name);
        bean.setDuration(Phone.DURATION);
        return bean;
    }

    /**
     * setIsAd(1) marks the bean as an ad row that has no path or name.
     */
    private static VideoBean ad() {
        VideoBean bean = new VideoBean();
        bean.setIsAd(1);
        return bean;
    }

    private static String title(Activity player) {
        return ((TextView) player.findViewById(R.id.title)).getText().toString();
    }

    /**
     * The start button's checked state is the play state: checked means playing.
     */
    private static boolean playing(Activity player) {
        return ((CompoundButton) player.findViewById(R.id.start)).isChecked();
    }

    private void setOrientation(String value) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("screen_orientation", value).commit();
    }

    /** A vertical drag over the picture (clear of the controls), upwards by 40% of its height. */
    private static void dragUp(Activity player) {
        View view = player.findViewById(R.id.video_player);
        float x = view.getWidth() * 0.8f;
        float from = view.getHeight() * 0.7f;
        float to = view.getHeight() * 0.3f;
        // All three events share one down time and are 10 ms apart, forming a single gesture
        // delivered straight to the player view.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, to, 0));
    }
}
