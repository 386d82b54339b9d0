/*
 * Supplies the device side for every test class. It registers a real MediaProvider for the media
 * authority and grants permissions on the shadow application. It also writes sparse sample files
 * with matching media rows and makes the shadow media player report a fixed duration. waitFor and
 * settle advance the main looper in virtual time while sleeping in real time, so background
 * threads and the callbacks they post both progress; boot belongs in each test's setup before any
 * activity is created.
 */
package com.video.player.vclplayer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part of a run: the media database, storage access, media decoding, and time passing.
 */
public final class Phone {

    /** Duration the decoder reports for every sample file, in ms. */
    public static final int DURATION = 60000;

    private Phone() {
    }

    /** Registers the media database, decodes every file and clears what earlier runs left in statics. */
    public static void boot() {
        // Registers MediaProvider under the authority media, so MediaStore URIs passed to the
        // content resolver reach a working database.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Every data source prepares as a DURATION ms video with a 10 ms preparation delay, so any
        // path plays without real decoding.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(DURATION, 10));
        // Nulls the named static fields by reflection so singletons from an earlier test are
        // rebuilt; a renamed class or field makes boot throw.
        clearStatic("com.video.player.vclplayer.ui.lock.Prefs", "instance", "preferences");
        clearStatic("com.video.player.vclplayer.utils.RxBus", "instance");
        clearStatic("com.welvelio.adsplugin.ads.AdAppHelper", "instance");
    }

    /** The user taps Allow on the storage request. */
    public static void grantStorage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A video file of the given size under external storage, with its media row. */
    public static File addVideo(String folder, String name, long size, long dateModifiedSeconds) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        // setLength gives the file exactly size bytes without writing content, which is what size
        // sorting and the locked list's size header read.
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(size);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, size);
        values.put(MediaStore.Video.Media.DURATION, DURATION);
        values.put(MediaStore.Video.Media.WIDTH, 1280);
        values.put(MediaStore.Video.Media.HEIGHT, 720);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.RESOLUTION, "1280x720");
        // In seconds, as MediaStore stores it; callers pass currentTimeMillis / 1000.
        values.put(MediaStore.Video.Media.DATE_MODIFIED, dateModifiedSeconds);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /** Lets background work and the main looper run until the condition holds (at most 20 s). */
    public static void waitFor(BooleanSupplier condition) {
        // The 20 s limit is wall-clock time. Each round advances the main looper by 50 ms of
        // virtual time, checks, then sleeps 20 ms for background threads; a condition that is
        // already true still gets one idle first.
        long end = System.currentTimeMillis() + 20000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("condition not reached");
    }

    /** Lets background work and the main looper run for a while. */
    public static void settle() {
        // A fixed ten rounds with no condition, each sleeping before it idles.
        for (int i = 0; i < 10; i++) {
            sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    /** The up arrow on the screen's bar as the user sees it, or null when the bar shows none. */
    public static View upArrow(Activity activity) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found,
                activity.getString(R.string.abc_action_bar_up_description), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Null unless exactly one view carries the up description and it is shown, so a hidden or
        // duplicated arrow counts as none.
        return found.size() == 1 && found.get(0).isShown() ? found.get(0) : null;
    }

    /** Writes what the activity's window shows to target/NAME.png. */
    public static void screenshot(Activity activity, String name) {
        View decor = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so the decor must already be laid out; the
        // target directory must also exist.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than swallowing it.
            Thread.currentThread().interrupt();
        }
    }

    private static void clearStatic(String className, String... fields) {
        try {
            Class<?> cls = Class.forName(className);
            for (String name : fields) {
                java.lang.reflect.Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
