/*
 * Extracts the last segment of a slash-separated path.
 */
package com.video.player.vclplayer.utils;

public class FileSizeUtil {

    private static final String TAG = "FileSizeUtil";

    public static String getFileName(String pathandname) {
        // For example, "/sdcard/Movies" gives "Movies", while a string without '/' or one ending
        // in '/' gives "".
        int start = pathandname.lastIndexOf('/');
        if (start != -1) {
            return pathandname.substring(start + 1, pathandname.length());
        } else {
            return "";
        }
    }
}
