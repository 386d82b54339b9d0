/*
 * Covers the main screen's storage permission flow, its more popup, and search. Permission answers
 * are simulated by replying to the request intent the activity started. Shared helpers from
 * VideoListTest launch the screen with a sort type and read rows from its grid and folder lists.
 * Each step that should trigger work idles the main looper or polls with Phone.waitFor before
 * asserting.
 */
package com.video.player.vclplayer;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.PopupWindow;

import com.video.player.vclplayer.ui.activity.MainActivity;
import com.video.player.vclplayer.ui.activity.SearchResultActivity;
import com.video.player.vclplayer.ui.lock.PreferUtils;
import com.video.player.vclplayer.utils.Apputils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.video.player.vclplayer.VideoListTest.NOW;
import static com.video.player.vclplayer.VideoListTest.expectRows;
import static com.video.player.vclplayer.VideoListTest.grid;
import static com.video.player.vclplayer.VideoListTest.launch;
import static com.video.player.vclplayer.VideoListTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3 storage access, J6 the main "more" menu and J7 search, on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    @Before
    public void setUp() {
        Phone.boot();
    }

    /** The last activity started, all earlier ones dropped. */
    private static Intent lastStarted(Activity a) {
        // Returns null when the queue was empty, which the dialog test uses to prove that cancel
        // started nothing.
        Intent i, last = null;
        while ((i = shadowOf(a).getNextStartedActivity()) != null) {
            last = i;
        }
        return last;
    }

    /** The user answers the storage request on the system's screen, which replies as the system does. */
    private static ShadowActivity.PermissionsRequest answer(Activity a, int result) {
        // The request must name READ_EXTERNAL_STORAGE first; the reply carries the same result
        // twice, so it covers a request of up to two permissions.
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, r.requestedPermissions[0]);
        Intent reply = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, r.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result, result});
        // The last started intent is the permission screen the request opened, and receiving a
        // result for it routes the reply into the activity; idling then runs whatever that
        // handling posts.
        shadowOf(a).receiveResult(lastStarted(a), Activity.RESULT_OK, reply);
        ShadowLooper.idleMainLooper();
        return r;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * A first denial shows the no-permission panel. Its tv_setting button issues a fresh request,
     * a different request object, and granting that one hides the panel and loads the file plus
     * the ad row.
     */
    @Test
    public void deniedStorageShowsPanelWhoseButtonAsksAgain() {
        Phone.addVideo("Movies", "a.mp4", 100, NOW);
        MainActivity a = launch(1);
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest first = answer(a, DENIED);
        assertEquals(View.VISIBLE, shown(a, R.id.ll_no_permission));

        click(a, R.id.tv_setting);
        assertNotSame(first, shadowOf(a).getLastRequestedPermission());
        // Granting on the shadow application first makes the app's own permission check agree with
        // the reply that follows.
        Phone.grantStorage();
        answer(a, PackageManager.PERMISSION_GRANTED);
        expectRows(grid(a), "a.mp4", "AD");
        assertEquals(View.GONE, shown(a, R.id.ll_no_permission));
    }

    /**
     * A second denial brings up a dialog titled R.string.tips. Cancel closes it, starts nothing
     * and leaves the panel showing; the positive button opens this app's details page in system
     * settings.
     */
    @Test
    public void deniedTwiceShowsDialogWithCancelAndAppSettings() {
        Phone.addVideo("Movies", "a.mp4", 100, NOW);
        MainActivity a = launch(1);
        ShadowLooper.idleMainLooper();
        answer(a, DENIED);
        click(a, R.id.tv_setting);
        answer(a, DENIED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.tips), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertNull(lastStarted(a));
        assertEquals(View.VISIBLE, shown(a, R.id.ll_no_permission));

        click(a, R.id.tv_setting);
        answer(a, DENIED);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = lastStarted(a);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + a.getPackageName(), settings.getDataString());

        // The user allows storage there and comes back: the list loads.
        Phone.grantStorage();
        // Returning from settings with RESULT_CANCELED still loads the list, so the screen checks
        // the permission itself instead of relying on the result code.
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        expectRows(grid(a), "a.mp4", "AD");
        assertEquals(View.GONE, shown(a, R.id.ll_no_permission));
    }

    /**
     * When the permission is already held, a request of type 0 starts MainActivity carrying the
     * caller's currentPagerItem and toPage extras and finishes the caller.
     */
    @Test
    public void grantedRequestOfTypeZeroOpensMainWithTheCallersPage() {
        Phone.grantStorage();
        Intent from = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("currentPagerItem", 1).putExtra("toPage", "lock");
        MainActivity a = Robolectric.buildActivity(MainActivity.class, from).setup().get();
        Apputils.requestStoragePermission(a, null, 0);
        Intent main = lastStarted(a);
        assertEquals(1, main.getIntExtra("currentPagerItem", 0));
        assertEquals("lock", main.getStringExtra("toPage"));
        assertTrue(a.isFinishing());
    }

    private static PopupWindow openMore(MainActivity a) {
        shadowOf(a).clickMenuItem(R.id.menu_more);
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Returns the visibility of a check mark inside the popup; VISIBLE marks the current choice.
     */
    private static int mark(PopupWindow p, int id) {
        return p.getContentView().findViewById(id).getVisibility();
    }

    /**
     * Every choice must also dismiss the popup.
     */
    private static void choose(PopupWindow p, int id) {
        p.getContentView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(p.isShowing());
    }

    /**
     * Three videos with sizes 300, 100 and 200 and ages 300, 200 and 100 seconds make every order
     * distinct. By name gives a, b, c (type 2); by size, ascending, gives c 100, a 200, b 300
     * (type 3); by date, newest first, gives a, c, b. Choosing folder view saves type 0 and swaps
     * the grid for the folder container.
     */
    @Test
    public void moreMenuSavesSortMarksItAndListFollows() {
        Phone.addVideo("Movies", "b.mp4", 300, NOW - 300);
        Phone.addVideo("Movies", "c.mp4", 100, NOW - 200);
        Phone.addVideo("Movies", "a.mp4", 200, NOW - 100);
        Phone.grantStorage();
        MainActivity a = launch(-1);
        RecyclerView folders = VideoListTest.folders(a);
        Phone.waitFor(() -> folders.getAdapter().getItemCount() == 2);

        PopupWindow menu = openMore(a);
        assertEquals(View.VISIBLE, mark(menu, R.id.iv_view_as_folder));
        assertEquals(View.GONE, mark(menu, R.id.iv_sort_by_name));
        choose(menu, R.id.ll_sort_by_name);
        assertEquals(2, PreferUtils.getSortListType(a));
        expectRows(grid(a), "a.mp4", "b.mp4", "c.mp4");
        assertEquals(View.VISIBLE, shown(a, R.id.rv_origin_video));
        assertEquals(View.GONE, shown(a, R.id.fl_container));

        menu = openMore(a);
        assertEquals(View.VISIBLE, mark(menu, R.id.iv_sort_by_name));
        assertEquals(View.GONE, mark(menu, R.id.iv_view_as_folder));
        choose(menu, R.id.ll_sort_by_size);
        assertEquals(3, PreferUtils.getSortListType(a));
        expectRows(grid(a), "c.mp4", "a.mp4", "b.mp4");

        menu = openMore(a);
        assertEquals(View.VISIBLE, mark(menu, R.id.iv_sort_by_size));
        choose(menu, R.id.ll_sort_by_date);
        expectRows(grid(a), "a.mp4", "c.mp4", "b.mp4");

        menu = openMore(a);
        assertEquals(View.VISIBLE, mark(menu, R.id.iv_sort_by_date));
        choose(menu, R.id.ll_view_as_folder);
        assertEquals(0, PreferUtils.getSortListType(a));
        assertEquals(View.VISIBLE, shown(a, R.id.fl_container));
        assertEquals(View.GONE, shown(a, R.id.rv_origin_video));

        // d.mp4, dated three days back, joins Movies, which now counts 4, but not Recently added,
        // which stays at 3; the refresh item must rescan, since the row was added after loading.
        Phone.addVideo("Movies", "d.mp4", 100, NOW - 3 * VideoListTest.DAY);
        choose(openMore(a), R.id.ll_refresh);
        expectRows(folders, "Recently added|3 videos", "Movies|4");
    }

    /**
     * Submitting the query starts SearchResultActivity; its intent is polled for, checked, then
     * used to build the result screen.
     */
    private static SearchResultActivity search(MainActivity a, String query) {
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        SearchView view = (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
        view.setQuery(query, true);
        Intent[] next = new Intent[1];
        Phone.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(SearchResultActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(SearchResultActivity.class, next[0]).setup().get();
    }

    /**
     * Matching is by name across folders: both Beach files match and Holiday does not, and the
     * result list ends with an ad row. A query with no match gives an empty adapter with no ad
     * row, and the no-media panel shows. upArrow returns null unless one visible up arrow exists,
     * so clicking it also checks that the arrow is there.
     */
    @Test
    public void searchListsNameMatchesOrNoMediaPanel() {
        Phone.addVideo("DCIM", "Beach party.mkv", 100, NOW);
        Phone.addVideo("Movies", "Beach.mp4", 100, NOW);
        Phone.addVideo("Movies", "Holiday.mp4", 100, NOW);
        Phone.grantStorage();
        MainActivity a = launch(1);
        expectRows(grid(a), "Beach party.mkv", "Beach.mp4", "Holiday.mp4");

        SearchResultActivity found = search(a, "Beach");
        expectRows(found.findViewById(R.id.rv_video_folder_detail_list), "Beach party.mkv", "Beach.mp4", "AD");
        assertEquals(View.GONE, found.findViewById(R.id.fl_no_media).getVisibility());
        Phone.upArrow(found).performClick();
        assertTrue(found.isFinishing());

        SearchResultActivity none = search(a, "zzz");
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.rv_video_folder_detail_list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, none.findViewById(R.id.fl_no_media).getVisibility());
    }
}
