/*
 * Drives the locked-videos screen end to end under Robolectric: the four-digit PIN pad on first
 * and later visits, deleting digits, changing the PIN from the more menu, and the list of hidden
 * videos with its header and ad rows. Each test starts from Phone.boot and granted storage, and
 * seeds the stored PIN and sort type in the default shared preferences. It then presses keypad
 * views by id and polls with Phone.waitFor until toasts, prompt text or list visibility settle.
 * Videos reach the list either through the main screen's lock dialog or through
 * VideoUtils.hideVideo directly, and playback is checked through the intent the screen starts.
 */
package com.video.player.vclplayer;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.video.player.vclplayer.adapter.LockedVideoAdapter;
import com.video.player.vclplayer.bean.VideoBean;
import com.video.player.vclplayer.bean.VideoEntity;
import com.video.player.vclplayer.ui.activity.LockedVideosActivity;
import com.video.player.vclplayer.ui.activity.MainActivity;
import com.video.player.vclplayer.ui.activity.PlayerActivity;
import com.video.player.vclplayer.ui.lock.VideoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockedVideosTest {

    /**
     * Keypad button ids indexed by digit value, so enter maps the character '7' to KEYS[7]; a
     * non-digit character would index out of range.
     */
    private static final int[] KEYS = {R.id.iv_number_0, R.id.iv_number_1, R.id.iv_number_2, R.id.iv_number_3,
            R.id.iv_number_4, R.id.iv_number_5, R.id.iv_number_6, R.id.iv_number_7, R.id.iv_number_8, R.id.iv_number_9};
    /**
     * The four PIN indicator dots in order; a filled dot uses R.drawable.circle and an empty one
     * R.drawable.circle_grey.
     */
    private static final int[] DOTS = {R.id.iv_1_lock, R.id.iv_2_lock, R.id.iv_3_lock, R.id.iv_4_lock};

    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Boot registers the media provider and clears singletons carried over from earlier tests,
        // so it must run before any activity is built.
        Phone.boot();
        Phone.grantStorage();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * With no stored PIN, the first four digits only arm a confirmation. A mismatched second entry
     * shows the failure toast, saves nothing and restarts from the first entry. A matching pair
     * saves the PIN and reveals a list whose adapter reports zero items, with no header row.
     */
    @Test
    public void firstVisitSetsPinEnteredTwice() {
        LockedVideosActivity a = Robolectric.buildActivity(LockedVideosActivity.class).setup().get();
        enter(a, "1234");
        Phone.waitFor(() -> info(a).equals(app.getString(R.string.please_input_pwd_again)));
        assertTrue(dotsGrey(a));
        enter(a, "5678");
        waitToast(R.string.notice_failure_setting);
        assertEquals("", prefs.getString("pin_password", ""));
        assertFalse(listShown(a));

        enter(a, "4321");
        Phone.waitFor(() -> info(a).equals(app.getString(R.string.please_input_pwd_again)));
        enter(a, "4321");
        Phone.waitFor(() -> listShown(a) && list(a).getAdapter() != null);
        assertEquals("4321", prefs.getString("pin_password", ""));
        assertEquals(0, list(a).getAdapter().getItemCount());
    }

    /**
     * A stored PIN makes the screen ask for it at once. The fourth dot is filled before the
     * wrong-PIN toast, after which all dots reset to grey and the list stays hidden.
     */
    @Test
    public void laterVisitAsksForPin() {
        LockedVideosActivity a = open("1234");
        assertEquals(app.getString(R.string.please_input_pwd), info(a));
        enter(a, "1111");
        assertEquals(R.drawable.circle, dot(a, 3));
        waitToast(R.string.notice_faliure_unlock);
        assertTrue(dotsGrey(a));
        assertFalse(listShown(a));

        // Pressing 1, 2, 9 and then delete leaves dots 0 and 1 filled and dot 2 grey, so the
        // following 3 and 4 complete 1234 and unlock.
        enter(a, "129");
        a.findViewById(R.id.iv_delete).performClick();
        assertEquals(R.drawable.circle, dot(a, 1));
        assertEquals(R.drawable.circle_grey, dot(a, 2));
        enter(a, "34");
        Phone.waitFor(() -> listShown(a));
    }

    /**
     * Locks a video from the main grid through its more dialog and confirm button; the wait ends
     * when the original file is gone from Movies. The locked screen is built from the intent the
     * main menu starts. It then shows a header counting one video of 2,000,000 bytes, and tapping
     * row 1 starts PlayerActivity with a bean whose path lies in the hidden video directory.
     */
    @Test
    public void videoLockedOnMainScreenIsListedAndPlays() {
        File clip = Phone.addVideo("Movies", "Clip.mp4", 2_000_000, System.currentTimeMillis() / 1000);
        // Sort type 1 makes the main screen list videos in the flat grid rv_origin_video, and the
        // stored PIN 1234 is the one unlock enters later.
        prefs.edit().putInt("sort_list_type", 1).putString("pin_password", "1234").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.rv_origin_video);
        // Two children: the single clip plus the ad row the grid appends.
        Phone.waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).findViewById(R.id.iv_more).performClick();
        Phone.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_lock_in).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.waitFor(() -> !clip.exists());

        tapMenu(main, R.id.menu_locked_videos);
        Intent open = shadowOf(main).getNextStartedActivity();
        LockedVideosActivity a = Robolectric.buildActivity(LockedVideosActivity.class, open).setup().get();
        RecyclerView rv = unlock(a);
        View header = rv.getChildAt(0);
        assertEquals("1 " + app.getString(R.string.video), text(header, R.id.number_locked_videos));
        assertEquals(Formatter.formatFileSize(app, 2_000_000), text(header, R.id.size_locked_videos));

        rv.getChildAt(1).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<VideoBean> beans = (List<VideoBean>) play.getSerializableExtra("videoBeans");
        // The position extra indexes the serialized bean list; the default of -1 would make the
        // lookup throw if the extra were absent.
        VideoBean played = beans.get(play.getIntExtra("position", -1));
        assertEquals("Clip.mp4", played.getName());
        File hidden = new File(played.getPath());
        assertTrue(hidden.exists());
        assertEquals(VideoUtils.getHiddenVideoDir(app), hidden.getParentFile());
    }

    /**
     * Hides a clip before MainActivity loads, so the main screen starts on its empty panel, then
     * unlocks the clip from the locked list. The main grid reloads without a restart, going back
     * to the clip plus its ad row, while the locked adapter drops to zero items. The file is back
     * in place, and the media database again holds exactly one row for its path.
     */
    @Test
    public void unlockRestoresVideoAndReloadsMainList() {
        File clip = Phone.addVideo("Movies", "Clip.mp4", 2_000_000, System.currentTimeMillis() / 1000);
        VideoUtils.hideVideo(app, clip.getAbsolutePath());
        prefs.edit().putInt("sort_list_type", 1).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.waitFor(() -> main.findViewById(R.id.rl_empty_videos).getVisibility() == View.VISIBLE);

        LockedVideosActivity a = open("1234");
        RecyclerView rv = unlock(a);
        rv.getChildAt(1).findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_unlock).performClick();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.rv_origin_video);
        Phone.waitFor(() -> grid.getChildCount() == 2 && list(a).getAdapter().getItemCount() == 0);
        assertTrue(clip.exists());
        try (Cursor c = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Video.Media.DATA + "=?", new String[]{clip.getAbsolutePath()}, null)) {
            assertEquals(1, c.getCount());
        }
    }

    /**
     * Both the hidden clip with no extension and a stray file created straight in the hidden
     * directory are listed rather than skipped.
     */
    @Test
    public void hiddenFileWithoutExtensionOrDecodableNameIsListed() throws Exception {
        File clip = Phone.addVideo("Movies", "Clip", 2_000_000, System.currentTimeMillis() / 1000);
        VideoUtils.hideVideo(app, clip.getAbsolutePath());
        assertTrue(new File(VideoUtils.getHiddenVideoDir(app), "stray").createNewFile());
        RecyclerView rv = unlock(open("1234"));
        // title, both files and the ad row
        assertEquals(4, rv.getAdapter().getItemCount());
    }

    /**
     * Exercises LockedVideoAdapter directly. One entity with null beans gives title, video and ad
     * rows, so 3 items. With five entities the ad row goes after the fourth video. A tap on
     * adapter position 6 must therefore resolve past the title and ad rows to beans index 4.
     */
    @Test
    public void adapterRowsWithoutBeansAndTapsAfterASecondRefresh() {
        LockedVideosActivity a = open("1234");
        LockedVideoAdapter adapter = new LockedVideoAdapter(a);
        adapter.setData(entities(1), null);
        assertEquals(3, adapter.getItemCount());

        ArrayList<VideoBean> beans = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            VideoBean bean = new VideoBean();
            bean.setName("v" + i);
            beans.add(bean);
        }
        adapter.setData(entities(5), beans);
        adapter.refresh();
        // title, v0..v3, ad, v4
        assertEquals(7, adapter.getItemCount());
        // The holder is created with view type 2 and bound by hand, so no layout pass is needed
        // before clicking it.
        RecyclerView.ViewHolder last = adapter.createViewHolder(list(a), 2);
        adapter.bindViewHolder(last, 6);
        last.itemView.performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        List<VideoBean> played = (List<VideoBean>) play.getSerializableExtra("videoBeans");
        assertEquals("v4", played.get(play.getIntExtra("position", -1)).getName());
    }

    /**
     * Builds count entities named v0, v1 and so on, with no other fields set, matching the bean
     * names used in the adapter test.
     */
    private static ArrayList<VideoEntity> entities(int count) {
        ArrayList<VideoEntity> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            VideoEntity entity = new VideoEntity();
            entity.setName("v" + i);
            out.add(entity);
        }
        return out;
    }

    /**
     * Changing the PIN is a three-step prompt: the old PIN (a wrong one only toasts and keeps
     * asking), the new one, then its confirmation. Afterwards a fresh activity rejects the old PIN
     * and accepts the new one, so the change reached the preferences and is not just held by the
     * first activity.
     */
    @Test
    public void moreMenuChangesPin() {
        LockedVideosActivity a = open("1234");
        enter(a, "1234");
        Phone.waitFor(() -> listShown(a));
        tapMenu(a, R.id.menu_lock_more);
        // The more menu opens as a PopupWindow, so it is found through the application shadow
        // rather than the activity.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.ll_modify_pin).performClick();
        Phone.waitFor(() -> !listShown(a) && info(a).equals(app.getString(R.string.modify_one)));

        enter(a, "9999");
        waitToast(R.string.notice_faliure_unlock);
        enter(a, "1234");
        Phone.waitFor(() -> info(a).equals(app.getString(R.string.modify_two)));
        enter(a, "5678");
        Phone.waitFor(() -> info(a).equals(app.getString(R.string.modify_three)));
        enter(a, "5678");
        Phone.waitFor(() -> listShown(a));
        assertEquals("5678", prefs.getString("pin_password", ""));

        LockedVideosActivity again = Robolectric.buildActivity(LockedVideosActivity.class).setup().get();
        enter(again, "1234");
        waitToast(R.string.notice_faliure_unlock);
        enter(again, "5678");
        Phone.waitFor(() -> listShown(again));
    }

    /**
     * Stores the PIN before building the activity, because the screen's first prompt depends on
     * whether one exists.
     */
    private LockedVideosActivity open(String pin) {
        prefs.edit().putString("pin_password", pin).commit();
        return Robolectric.buildActivity(LockedVideosActivity.class).setup().get();
    }

    /**
     * Always enters 1234, so callers must have stored that PIN. The wait needs at least two
     * children, the header and one video, before rows are inspected.
     */
    private RecyclerView unlock(LockedVideosActivity a) {
        enter(a, "1234");
        RecyclerView rv = list(a);
        Phone.waitFor(() -> listShown(a) && rv.getChildCount() >= 2);
        return rv;
    }

    /**
     * The toolbar menu may be inflated after setup, so the item is polled for before it is
     * invoked; performIdentifierAction returns false when nothing handled the id.
     */
    private static void tapMenu(Activity a, int id) {
        Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        Phone.waitFor(() -> menu.findItem(id) != null);
        assertTrue(menu.performIdentifierAction(id, 0));
    }

    /**
     * Clears earlier toasts first, so a later waitToast can only match a toast raised by this
     * entry.
     */
    private static void enter(Activity a, String digits) {
        ShadowToast.reset();
        for (char c : digits.toCharArray()) {
            a.findViewById(KEYS[c - '0']).performClick();
        }
    }

    private void waitToast(int res) {
        Phone.waitFor(() -> app.getString(res).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Returns the drawable resource id the dot's image was created from, which callers compare
     * with circle and circle_grey.
     */
    private static int dot(Activity a, int index) {
        return shadowOf(((ImageView) a.findViewById(DOTS[index])).getDrawable()).getCreatedFromResId();
    }

    private static boolean dotsGrey(Activity a) {
        for (int i = 0; i < 4; i++) {
            if (dot(a, i) != R.drawable.circle_grey) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the prompt text from the window's content root.
     */
    private static String info(Activity a) {
        return text(a.findViewById(android.R.id.content), R.id.tv_info_lock);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.rv_locked_videos);
    }

    /**
     * Both conditions must hold: the list is visible and the PIN pad container is gone.
     */
    private static boolean listShown(Activity a) {
        return list(a).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.fl_lock_container).getVisibility() == View.GONE;
    }
}
