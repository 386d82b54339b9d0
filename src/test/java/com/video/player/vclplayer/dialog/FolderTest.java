/*
 * Tests the folder detail screen and the bottom dialog behind a folder row's more button, which
 * offers lock, rename and delete, all started from the main screen's folder view. setUp grants
 * storage, adds three videos that are three days old (two in Trip, one in Other), builds
 * MainActivity, and waits for the folder list to show exactly "Other:1" and "Trip:2". folders()
 * pairs the shown names with their counts and sorts them, so folder order does not matter.
 * hiddenCount counts the files in the hidden video directory other than .nomedia.
 */
package com.video.player.vclplayer.dialog;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.video.player.vclplayer.Phone;
import com.video.player.vclplayer.R;
import com.video.player.vclplayer.bean.VideoBean;
import com.video.player.vclplayer.ui.activity.MainActivity;
import com.video.player.vclplayer.ui.activity.PlayerActivity;
import com.video.player.vclplayer.ui.activity.VideoFolderDetailActivity;
import com.video.player.vclplayer.ui.lock.VideoUtils;
import com.video.player.vclplayer.utils.ResultEvent;
import com.video.player.vclplayer.utils.RxBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8 folder detail and J10 folder bottom dialog, from the main screen's folder view. */
@RunWith(RobolectricTestRunner.class)
public class FolderTest {
    /**
     * The folder name view id, used both to read names and to pick a folder row by its text.
     */
    private static final int NAME = R.id.tv_item_video_file_list_folder_name;
    private Application app;
    private File one, two, three;
    private MainActivity main;
    private RecyclerView folders;

    @Before
    public void setUp() {
        Phone.boot();
        Phone.grantStorage();
        app = RuntimeEnvironment.getApplication();
        // With every date three days back there is no Recently added row, so the wait below
        // expects exactly two folders.
        long old = System.currentTimeMillis() / 1000 - 3 * 86400;
        one = Phone.addVideo("Trip", "One.mp4", 3000, old);
        two = Phone.addVideo("Trip", "Two.mp4", 2000, old);
        three = Phone.addVideo("Other", "Three.mp4", 1000, old);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        folders = main.findViewById(R.id.rv_video_file_list);
        Phone.waitFor(() -> folders().equals(Arrays.asList("Other:1", "Trip:2")));
    }

    /** "name:count" of the shown folder rows, sorted. */
    private List<String> folders() {
        List<String> out = new ArrayList<>();
        List<String> counts = Ui.texts(folders, R.id.tv_folder_video_count);
        List<String> names = Ui.texts(folders, NAME);
        // Names and counts are paired by index, so both lists must come from the same rows in the
        // same order.
        for (int i = 0; i < names.size(); i++) out.add(names.get(i) + ":" + counts.get(i));
        Collections.sort(out);
        return out;
    }

    private int hiddenCount() {
        // .nomedia is skipped so that only hidden videos are counted.
        return VideoUtils.getHiddenVideoDir(app).listFiles((d, n) -> !n.equals(".nomedia")).length;
    }

    @Test
    public void detailGridPlaysAndDropsRemovedVideo() {
        Ui.row(folders, NAME, "Trip").performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        ActivityController<VideoFolderDetailActivity> c = Robolectric.buildActivity(VideoFolderDetailActivity.class, open).setup();
        VideoFolderDetailActivity detail = c.get();
        assertEquals("Trip", detail.getSupportActionBar().getTitle());
        RecyclerView grid = detail.findViewById(R.id.rv_video_folder_detail_list);
        // Waits for both video rows; together with the ad row the grid then holds three items.
        Phone.waitFor(() -> Ui.texts(grid, R.id.tv_video_name).size() == 2);
        // two videos and one ad row spanning both columns
        assertEquals(3, grid.getAdapter().getItemCount());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        // Each video cell takes one span and the ad row takes 2, so the ad fills a full row of
        // this two-column grid.
        assertEquals(Arrays.asList(1, 1, 2), Arrays.asList(spans.getSpanSize(0), spans.getSpanSize(1), spans.getSpanSize(2)));

        Ui.row(grid, R.id.tv_video_name, "Two.mp4").findViewById(R.id.iv_pic).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player receives all three adapter items, the ad included, and position indexes that
        // same list, so it must point at Two.mp4.
        List<VideoBean> beans = (List<VideoBean>) play.getSerializableExtra("videoBeans");
        assertEquals(3, beans.size());
        assertEquals("Two.mp4", beans.get(play.getIntExtra("position", -1)).getName());

        // Locking One.mp4 from its dialog removes it from the grid and adds one hidden file. The
        // main list still shows Trip:2 at this point.
        Ui.more(grid, R.id.tv_video_name, "One.mp4");
        Ui.click(R.id.ll_lock_in);
        Ui.press(BUTTON_POSITIVE);
        Phone.waitFor(() -> Ui.texts(grid, R.id.tv_video_name).equals(Arrays.asList("Two.mp4")));
        assertEquals(1, hiddenCount());
        assertEquals(Arrays.asList("Other:1", "Trip:2"), folders());
        Phone.upArrow(detail).performClick();
        assertTrue(detail.isFinishing());
        // Only after the detail screen is paused, stopped and destroyed does the main list drop to
        // Trip:1.
        c.pause().stop().destroy();
        Phone.waitFor(() -> folders().equals(Arrays.asList("Other:1", "Trip:1")));
    }

    @Test
    public void folderLockHidesAllItsVideosAndHasNoShare() {
        // The folder dialog hides the share entry.
        assertEquals(View.GONE, Ui.more(folders, NAME, "Trip").findViewById(R.id.ll_share).getVisibility());
        Ui.click(R.id.ll_lock_in);
        Ui.press(BUTTON_POSITIVE);
        Phone.waitFor(() -> folders().equals(Arrays.asList("Other:1")));
        // Both of Trip's files leave their place and two hidden files appear; Three.mp4 is the
        // only entry left.
        assertFalse(one.exists() || two.exists());
        assertEquals(2, hiddenCount());
        assertEquals(Arrays.asList(three.getPath() + "|Three.mp4"), Ui.rows());
    }

    @Test
    public void folderRenameMovesVideosAndRows() {
        Ui.more(folders, NAME, "Trip");
        Ui.click(R.id.ll_rename);
        ((EditText) Ui.shown().findViewById(R.id.et_black_number)).setText("Clips");
        Ui.click(R.id.tv_black_number_ok);
        // Clips sits beside Trip under the same parent, and the lengths 3000 and 2000 show that
        // the files moved with their contents.
        File clips = new File(one.getParentFile().getParentFile(), "Clips");
        assertFalse(one.exists() || two.exists());
        assertEquals(Arrays.asList(3000L, 2000L), Arrays.asList(new File(clips, "One.mp4").length(), new File(clips, "Two.mp4").length()));
        assertEquals(Arrays.asList(clips + "/One.mp4|One.mp4", clips + "/Two.mp4|Two.mp4", three.getPath() + "|Three.mp4"), Ui.rows());
        Phone.waitFor(() -> folders().equals(Arrays.asList("Clips:2", "Other:1")));
    }

    @Test
    public void folderRenameChangesOnlyTheFoldersOwnName() {
        File four = Phone.addVideo("Trip/T", "Four.mp4", 500, System.currentTimeMillis() / 1000 - 3 * 86400);
        // the folder list's pull to refresh
        RxBus.getDefault().post(new ResultEvent(206));
        Phone.waitFor(() -> folders().contains("T:1"));
        Ui.more(folders, NAME, "T");
        Ui.click(R.id.ll_rename);
        ((EditText) Ui.shown().findViewById(R.id.et_black_number)).setText("U");
        Ui.click(R.id.tv_black_number_ok);
        assertFalse(four.exists());
        // Renaming the nested Trip/T to U changes only that folder, so Trip's own videos stay
        // where they were.
        assertTrue(new File(one.getParentFile(), "U/Four.mp4").exists());
        assertTrue(one.exists() && two.exists());
    }

    @Test
    public void folderDeleteAfterConfirming() {
        Ui.more(folders, NAME, "Trip");
        Ui.click(R.id.ll_delete);
        Ui.press(BUTTON_POSITIVE);
        Phone.waitFor(() -> folders().equals(Arrays.asList("Other:1")));
        // After confirming, the whole Trip directory is gone, not just its files.
        assertFalse(one.getParentFile().exists());
    }
}
