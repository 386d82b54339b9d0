/*
 * Shared app helpers: theme style and status colour resource tables, dp conversion through the
 * application's display metrics, version-aware preference saving, and deletion of a media file
 * from both the MediaStore index and disk. deleteMediaFile normalises its path with
 * Strings.stripFileScheme, and the Android version checks come from AndroidUtil.
 */
package com.video.player.vclplayer.utils;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.TypedValue;

import com.video.player.vclplayer.R;
import com.video.player.vclplayer.app.VLCApplication;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class Util {

    public static String themeKey = "theme_key";

    // Style
    public static int[] themeStyles = new int[]{
            R.style.Theme_setting_main,
            R.style.Theme_setting_1,
            R.style.Theme_setting_2,
            R.style.Theme_setting_3,
            R.style.Theme_setting_4,
            R.style.Theme_setting_5
    };

    // color
    public static int[] statusColors = new int[]{
            R.color.status_color,
            R.color.status_color_a,
            R.color.status_color_b,
            R.color.status_color_c,
            R.color.status_color_d,
            R.color.status_color_e
    };

    /**
     * Converts density-independent pixels into pixels.
     *
     * @param dip The number of dp to be converted
     * @return The number of pixels equivalent to dp according to the current screen density
     */
    public static int dipToPixels(int dip) {
        // Uses the application's resources, so no Context is needed: 10 dip at density 1.5 gives
        // 15.0, which rounds to 15.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, VLCApplication.getAppResources().getDisplayMetrics());
        return Math.round(px);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void commitPreferences(SharedPreferences.Editor editor) {
        // apply writes to disk in the background and commit writes synchronously; both update the
        // in-memory preferences at once.
        if (AndroidUtil.isGingerbreadOrLater())
            editor.apply();
        else
            editor.commit();
    }

    /**
     * Deletes a media file from the media store and from disk.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static boolean deleteMediaFile(String videoPath) {
        videoPath = Strings.stripFileScheme(videoPath);
        videoPath = Uri.decode(videoPath);
        boolean deleted = false;
        if (AndroidUtil.isHoneycombOrLater()) {
            ContentResolver cr = VLCApplication.getAppContext().getContentResolver();
            int nbDeleted = cr.delete(MediaStore.Files.getContentUri("external"), MediaStore.Files.FileColumns.DATA + "=?", new String[]{videoPath});
            deleted = nbDeleted > 0;
        }
        final File file = new File(videoPath);
        if (file.exists())
            deleted |= file.delete();
        return deleted;
    }


    private static final AtomicInteger idSequence = new AtomicInteger(1);
}
