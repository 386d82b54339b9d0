package com.video.player.vclplayer.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;

public class FileUtil {

    /**
     * Sends the file through the app's FileProvider, so the receiving app can read it.
     */
    public static void shareFile(Activity activity, String path) {
        File file = new File(path);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type != null ? type : "video/*");
        intent.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(activity, "com.video.player.vclplayer.fileprovider", file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Deletes a file, or a folder with everything in it when recursive is true.
     */
    public static void deleteFile(File file, boolean recursive) {
        File[] children = recursive ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child, true);
            }
        }
        file.delete();
    }
}
