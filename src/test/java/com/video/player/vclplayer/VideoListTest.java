/*
 * Tests how the main screen lists videos, both as a grid of single videos under a chosen sort and
 * as a folder view. launch stores the sort type before building MainActivity; a negative value
 * skips the write, which the folder test relies on. rows binds each adapter position into a new
 * view holder and turns it into a string: the video name, "folder|count", or "AD" when the row has
 * neither. That lets whole lists be compared as strings. Videos load after launch, so expectRows
 * polls until the rows match and, on timeout, compares again with assertEquals to report the
 * difference.
 */
package com.video.player.vclplayer;

import android.content.ContentValues;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.video.player.vclplayer.ui.activity.MainActivity;
import com.video.player.vclplayer.ui.lock.PreferUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J4 video list and J5 folder view of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    /**
     * Seconds, matching the video dates; DAY is the number of seconds in a day.
     */
    static final long NOW = System.currentTimeMillis() / 1000;
    static final int DAY = 86400;

    @Before
    public void setUp() {
        Phone.boot();
    }

    static MainActivity launch(int sort) {
        // A negative sort leaves the stored setting as it is; in the folder test this yields the
        // folder view.
        if (sort >= 0) {
            PreferUtils.setSortListType(RuntimeEnvironment.getApplication(), sort);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** What each row shows: a video's name, "AD", or "folder|count". */
    static List<String> rows(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = row(rv, i);
            TextView name = v.findViewById(R.id.tv_video_name);
            TextView folder = v.findViewById(R.id.tv_item_video_file_list_folder_name);
            TextView count = v.findViewById(R.id.tv_folder_video_count);
            // A video row has tv_video_name, a folder row has the folder name and count views, and
            // any row with none of them counts as an ad.
            out.add(name != null ? name.getText().toString()
                    : folder != null ? folder.getText() + "|" + count.getText() : "AD");
        }
        return out;
    }

    /** Row i as the adapter builds and binds it. */
    static View row(RecyclerView rv, int i) {
        RecyclerView.Adapter a = rv.getAdapter();
        // Creates and binds a holder directly instead of reading laid-out children, so rows
        // outside the visible area are read too.
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    static void expectRows(RecyclerView rv, String... expected) {
        List<String> want = Arrays.asList(expected);
        try {
            // waitFor reports a timeout as an AssertionError; asserting again gives a message that
            // shows the expected and actual rows.
            Phone.waitFor(() -> rows(rv).equals(want));
        } catch (AssertionError e) {
            assertEquals(want, rows(rv));
        }
    }

    static RecyclerView grid(MainActivity a) {
        return a.findViewById(R.id.rv_origin_video);
    }

    static RecyclerView folders(MainActivity a) {
        return a.findViewById(R.id.rv_video_file_list);
    }

    static int shown(MainActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void listByDateNewestFirstWithAdRow() {
        Phone.addVideo("Movies", "c.mp4", 100, NOW - 3 * DAY);
        Phone.addVideo("Movies", "a.mp4", 100, NOW - DAY);
        Phone.addVideo("DCIM", "e.mp4", 100, NOW - 5 * DAY);
        Phone.addVideo("Movies", "b.mp4", 100, NOW - 2 * DAY);
        Phone.addVideo("DCIM", "d.mp4", 100, NOW - 4 * DAY);
        Phone.grantStorage();
        // Sort 1 lists newest first: the videos are one to five days old, giving a to e, and the
        // ad row comes after the fourth video.
        MainActivity a = launch(1);
        expectRows(grid(a), "a.mp4", "b.mp4", "c.mp4", "d.mp4", "AD", "e.mp4");
        // Storage was granted before launch, so no permission is requested.
        assertNull(shadowOf(a).getLastRequestedPermission());
        assertEquals(View.VISIBLE, shown(a, R.id.rv_origin_video));
        assertEquals(View.GONE, shown(a, R.id.fl_container));
        assertEquals(View.GONE, shown(a, R.id.rl_empty_videos));
    }

    @Test
    public void listSkipsMissingEmptyAndUntickedVideos() {
        Phone.addVideo("Movies", "keep.mp4", 100, NOW);
        // Each of the next videos is excluded for one reason: gone.mp4 is deleted, empty.mp4 has
        // size 0, still.mp4 has duration 0, and hidden.mp4's folder is listed in filter_folders.
        // Only keep.mp4 and the ad row remain.
        Phone.addVideo("Movies", "gone.mp4", 100, NOW).delete();
        Phone.addVideo("Movies", "empty.mp4", 0, NOW);
        File still = Phone.addVideo("Movies", "still.mp4", 100, NOW);
        ContentValues noDuration = new ContentValues();
        noDuration.put(MediaStore.Video.Media.DURATION, 0);
        // Only still.mp4's row is updated, because the update matches on its DATA path.
        RuntimeEnvironment.getApplication().getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                noDuration, MediaStore.Video.Media.DATA + "=?", new String[]{still.getPath()});
        File hidden = Phone.addVideo("Private", "hidden.mp4", 100, NOW);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("filter_folders", "[\"" + hidden.getParent() + "\"]").commit();
        Phone.grantStorage();
        MainActivity a = launch(2);
        expectRows(grid(a), "keep.mp4", "AD");
    }

    @Test
    public void videoTheDecoderCannotOpenDoesNotEndTheScan() {
        File bad = Phone.addVideo("Movies", "bad.mp4", 100, NOW);
        Phone.addVideo("Movies", "good.mp4", 100, NOW);
        // The metadata retriever throws for bad.mp4, yet both videos are still listed, so the
        // failure affects only that file.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(bad.getPath()), new IllegalArgumentException());
        Phone.grantStorage();
        expectRows(grid(launch(2)), "bad.mp4", "good.mp4", "AD");
    }

    @Test
    public void sortBySizeSmallestFirstWithAdEveryFifthRow() {
        for (int i = 0; i < 10; i++) {
            // Sizes fall from 1000 to 910 as i rises, so smallest first runs from v9 to v0, with
            // an ad row after every four videos.
            Phone.addVideo("Movies", "v" + i + ".mp4", 1000 - i * 10, NOW - i);
        }
        Phone.grantStorage();
        MainActivity a = launch(3);
        expectRows(grid(a), "v9.mp4", "v8.mp4", "v7.mp4", "v6.mp4", "AD",
                "v5.mp4", "v4.mp4", "v3.mp4", "v2.mp4", "AD", "v1.mp4", "v0.mp4");
    }

    @Test
    public void emptyPanelThenPullToRefreshLoadsNewVideo() {
        Phone.grantStorage();
        MainActivity a = launch(1);
        // With no videos the empty panel shows and the grid is hidden.
        Phone.waitFor(() -> shown(a, R.id.rl_empty_videos) == View.VISIBLE);
        assertEquals(View.GONE, shown(a, R.id.rv_origin_video));

        Phone.addVideo("Movies", "new.mp4", 100, NOW);
        // The refresh listener is taken from the private mListener field and called directly, as a
        // swipe gesture would call it.
        SwipeRefreshLayout srl = a.findViewById(R.id.srl_video);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(srl, "mListener")).onRefresh();
        expectRows(grid(a), "new.mp4", "AD");
        assertEquals(View.GONE, shown(a, R.id.rl_empty_videos));
        assertEquals(View.VISIBLE, shown(a, R.id.rv_origin_video));
    }

    @Test
    public void folderViewShowsRecentThenOneRowPerFolder() {
        Phone.addVideo("Movies", "a.mp4", 100, NOW - 3 * DAY);
        Phone.addVideo("Movies", "b.mp4", 100, NOW - 2 * DAY);
        Phone.addVideo("DCIM/Camera", "c.mp4", 100, NOW - 3600);
        // c.mp4 is one hour old and d.mp4 just over a day old; only c counts as recently added,
        // giving "1 videos". Each folder's count still covers all its videos. The folder name is
        // the last path segment, "Camera", and since folder order after row 0 is not fixed, rows 1
        // to 2 are compared as a set.
        Phone.addVideo("DCIM/Camera", "d.mp4", 100, NOW - DAY - 60);
        Phone.grantStorage();
        MainActivity a = launch(-1);
        RecyclerView rv = folders(a);
        Phone.waitFor(() -> rv.getAdapter().getItemCount() == 3);
        List<String> rows = rows(rv);
        assertEquals("Recently added|1 videos", rows.get(0));
        assertEquals(new HashSet<>(Arrays.asList("Movies|2", "Camera|2")), new HashSet<>(rows.subList(1, 3)));
        assertEquals(View.VISIBLE, shown(a, R.id.fl_container));
        assertEquals(View.GONE, shown(a, R.id.rv_origin_video));
    }
}
