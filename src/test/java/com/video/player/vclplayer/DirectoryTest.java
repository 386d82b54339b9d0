package com.video.player.vclplayer;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.video.player.vclplayer.ui.activity.DirectoryActivity;
import com.video.player.vclplayer.ui.activity.MainActivity;
import com.video.player.vclplayer.ui.lock.PreferUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private File movies;

    @Before
    public void setUp() {
        Phone.boot();
        Phone.grantStorage();
        PreferUtils.setSortListType(ctx, 2);
        movies = Phone.addVideo("Movies", "Alpha.mp4", 1000, 100).getParentFile();
        Phone.addVideo("DCIM", "Beta.mp4", 2000, 200);
    }

    /** The tick box of the row showing the folder path. */
    private static CheckBox row(ListView list, String path) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_folder)).getText().toString().equals(path)) {
                return list.getChildAt(i).findViewById(R.id.cb_selected);
            }
        }
        throw new AssertionError("no row " + path);
    }

    private static ListView directories() {
        ListView list = Robolectric.buildActivity(DirectoryActivity.class).setup().get().findViewById(R.id.lv_directories);
        Phone.waitFor(() -> list.getChildCount() == 2);
        return list;
    }

    private static List<String> mainList() {
        RecyclerView rv = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.rv_origin_video);
        List<String> names = new ArrayList<>();
        Phone.waitFor(() -> rv.getAdapter().getItemCount() > 0 && rv.getChildCount() == rv.getAdapter().getItemCount());
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.tv_video_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void untickHidesFolderTickBringsItBack() {
        row(directories(), movies.getPath()).performClick();
        assertEquals("[\"" + movies.getPath() + "\"]",
                PreferenceManager.getDefaultSharedPreferences(ctx).getString("filter_folders", null));
        assertEquals(Arrays.asList("Beta.mp4"), mainList());

        CheckBox box = row(directories(), movies.getPath());
        assertFalse(box.isChecked());
        box.performClick();
        assertEquals("[]", PreferenceManager.getDefaultSharedPreferences(ctx).getString("filter_folders", null));
        assertEquals(Arrays.asList("Alpha.mp4", "Beta.mp4"), mainList());
    }
}
