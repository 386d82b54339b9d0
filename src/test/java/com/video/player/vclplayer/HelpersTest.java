package com.video.player.vclplayer;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.video.player.vclplayer.ui.view.SpaceItemDecoration;
import com.video.player.vclplayer.ui.view.VerticalSeekBar;
import com.video.player.vclplayer.utils.Strings;
import com.video.player.vclplayer.utils.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Phone.boot();
    }

    private int rows() {
        try (Cursor c = ctx.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void deleteMediaFileRemovesFileAndRow() {
        File plain = Phone.addVideo("Movies", "a.mp4", 10, 1);
        File spaced = Phone.addVideo("My Movies", "b c.mp4", 10, 1);
        assertTrue(Util.deleteMediaFile(plain.getPath()));
        assertTrue(Util.deleteMediaFile("file://" + Uri.encode(spaced.getPath(), "/")));
        assertFalse(plain.exists() || spaced.exists());
        assertEquals(0, rows());
        assertFalse(Util.deleteMediaFile(plain.getPath()));
    }

    @Test
    public void stringsFormat() {
        assertEquals("1h02min", Strings.formatDuration(3723000));
        assertEquals("2min", Strings.formatDuration(125000));
        assertEquals("59s", Strings.formatDuration(59999));
        assertEquals("-2min", Strings.formatDuration(-125000));
        assertEquals("00:01:05", Strings.formatHms(65));
        assertEquals("01:00:30", Strings.formatHms(3630));
        assertEquals("12:34:56", Strings.formatHms(45296));
    }

    private static boolean touch(View v, int action, float y) {
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0);
        return v.onTouchEvent(e);
    }

    @Test
    public void verticalSeekBarDragsOnlyFromThumb() {
        FrameLayout parent = new FrameLayout(ctx);
        VerticalSeekBar bar = new VerticalSeekBar(ctx);
        parent.addView(bar);
        bar.setMax(100);
        bar.layout(0, 0, 40, 500);
        float pad = 25 * ctx.getResources().getDisplayMetrics().density;

        assertTrue(touch(bar, MotionEvent.ACTION_DOWN, 500 - pad / 2));
        assertTrue(touch(bar, MotionEvent.ACTION_MOVE, 125));
        assertEquals(75, bar.getProgress());
        touch(bar, MotionEvent.ACTION_UP, 125);

        assertFalse(touch(bar, MotionEvent.ACTION_DOWN, 500));
        touch(bar, MotionEvent.ACTION_MOVE, 250);
        assertEquals(75, bar.getProgress());

        bar.setEnabled(false);
        assertFalse(touch(bar, MotionEvent.ACTION_DOWN, 125));
        touch(bar, MotionEvent.ACTION_MOVE, 0);
        assertEquals(75, bar.getProgress());
    }

    private static String offsets(int span, int spacing, boolean edge) {
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new GridLayoutManager(rv.getContext(), span));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) {
                View v = new View(p.getContext());
                v.setLayoutParams(new RecyclerView.LayoutParams(10, 10));
                return new RecyclerView.ViewHolder(v) { };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {
            }

            public int getItemCount() {
                return span + 1;
            }
        });
        rv.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 300, 300);
        SpaceItemDecoration deco = new SpaceItemDecoration(span, spacing, edge);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            Rect r = new Rect();
            deco.getItemOffsets(r, rv.getChildAt(i), rv, null);
            sb.append(r.toShortString());
        }
        return sb.toString();
    }

    @Test
    public void spaceItemDecorationOffsets() {
        assertEquals("[20,20][10,20][10,20][20,20][20,0][10,20]", offsets(2, 20, true));
        assertEquals("[0,0][20,0][10,0][10,0][20,0][0,0][0,30][20,0]", offsets(3, 30, false));
    }
}
