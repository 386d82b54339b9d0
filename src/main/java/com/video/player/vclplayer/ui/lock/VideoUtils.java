/*
 * Hides videos by handing each file to FileUtils.b with a target in a per-package folder under
 * external storage. The target's name is the original path, taken relative to the storage root,
 * then gzip-compressed and Base64-encoded. Listing decodes those names and reads size, duration
 * and resolution through MediaPlayer into VideoEntity objects. Restoring decodes the name again,
 * requires the target to stay inside external storage, hands the file back to FileUtils.b and
 * inserts a MediaStore row. Hiding and renaming change MediaStore only when the source file no
 * longer exists after the call.
 */
package com.video.player.vclplayer.ui.lock;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;

import com.litesuits.common.io.FileUtils;
import com.video.player.vclplayer.bean.VideoEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class VideoUtils {
    /**
     * Holds the decoded path from the last restoreVideo call. It is set before that path is
     * checked, so it can be empty or null when the restore stopped early.
     */
    public static String currentRealPath = "";
    public static String formatModifyTime(Context context, long modifyTime) {
        Date date = new Date(modifyTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = format.format(date);
        format.parse(time, new ParsePosition(8));
        return time;
    }

    /**
     * Turns a hidden file name back into the original absolute path on external storage.
     */
    public static String decodeFileName(String fileId) {
        String resultString = null;
        try {
            // The first character, the dot that encodeFileName added, is dropped, and '@' is
            // turned back into '/' before Base64 decoding. Example:
            // "/storage/emulated/0/Movies/a.mp4" was encoded from "/Movies/a.mp4" and decodes back
            // to that path under the current storage root.
            String encoded = fileId.substring(1);
            byte[] compressed = Base64.decode(encoded.replaceAll("@", "/"), Base64.NO_WRAP);
            ByteArrayInputStream in = new ByteArrayInputStream(compressed);
            GZIPInputStream gzip = new GZIPInputStream(in);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            int n;
            while ((n = gzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            gzip.close();
            byte[] output = out.toByteArray();
            resultString = new String(output);
            File root = Environment.getExternalStorageDirectory();
            File origin = new File(root, resultString);
            resultString = origin.getAbsolutePath();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // Null when Base64 decoding or gunzip fails.
        return resultString;
    }

    /**
     * Encodes a path relative to external storage as a hidden (dot-prefixed) gzip + Base64 file name.
     */
    public static String encodeFileName(String filePath) {
        // Each occurrence of the storage root's path is cut, which leaves a path that starts with
        // the separator, such as "/Movies/a.mp4".
        String filePathTmp = filePath.replace(Environment.getExternalStorageDirectory()
                .getAbsolutePath(), "");
        String resultString = null;
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(os);
            gzipOutputStream.write(filePathTmp.getBytes());
            gzipOutputStream.close();
            byte[] compressed = os.toByteArray();
            resultString = Base64.encodeToString(compressed, Base64.NO_WRAP);
            // Base64 output can hold '/', which cannot appear in a file name, so it is swapped for
            // '@', a character Base64 never produces; decodeFileName swaps it back.
            resultString = resultString.replaceAll("/", "@");
            resultString = "." + resultString;
            gzipOutputStream.close();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultString;
    }

    public static File getHiddenVideoDir(Context context) {
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        File root = Environment.getExternalStorageDirectory();
        String pk = context.getPackageName();
        // The folder is <storage root>/<package name>/video/.nomedia and gets its own ".nomedia"
        // file. Both steps run on every call and leave existing entries untouched.
        File file = new File(root, pk + "/video/.nomedia");
        file.mkdirs();
        File nomedia = new File(file, ".nomedia");
        try {
            nomedia.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static void hideVideo(Context context, String videoPath) {
        String encodePath = encodeFileName(videoPath);
        File nomediaDir = getHiddenVideoDir(context);
        File src = new File(nomediaDir, encodePath);
        File origin = new File(videoPath);
        if (origin.exists()) {
            try {
                FileUtils.b(origin, src);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // This check runs even after an IOException. The MediaStore row for the old path is
            // deleted only when the source file is gone, and a failed delete is only logged.
            if (!origin.exists()) {
                String[] args = {videoPath};
                ContentResolver cr = context.getContentResolver();
                try {
                    cr.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Video.Media.DATA + "=?", args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true only when the source is gone after the call and exactly one MediaStore row was
     * updated to the new path and display name. newName is used only for the display name.
     */
    public static boolean renameVideo(Context context, String videoPath, String newPath, String newName) {
        File newFile = new File(newPath);
        File origin = new File(videoPath);
        if (origin.exists()) {
            try {
                FileUtils.b(origin, newFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!origin.exists()) {
                String[] args = {videoPath};
                ContentResolver cr = context.getContentResolver();
                try {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Video.Media.DATA, newPath);
                    values.put(MediaStore.Video.Media.DISPLAY_NAME, newName);
                    int count = cr.update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values,
                            MediaStore.Video.Media.DATA + "=?", args);
                    if (count != 1) {
                        return false;
                    }
                } catch (Exception exx) {
                    exx.printStackTrace();
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    public static ArrayList<VideoEntity> listHiddenVideos(Context context) {
        File nomediaDir = getHiddenVideoDir(context);
        // Null is returned only when the folder is missing or is not a directory; an empty folder
        // gives an empty list.
        if (nomediaDir.exists() && nomediaDir.isDirectory()) {
            File[] videos = nomediaDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    // Leaves out the ".nomedia" marker file so that only hidden videos are listed.
                    return !filename.endsWith(".nomedia");
                }
            });
            ArrayList<VideoEntity> videoEntityList = new ArrayList<>();
            for (File video : videos) {
                MediaPlayer player = new MediaPlayer();
                VideoEntity videoEntity = new VideoEntity();
                videoEntity.setName(video.getName());
                videoEntity.setPath(video.getAbsolutePath());
                String origin = decodeFileName(video.getName());
                try {
                    player.setDataSource(video.getAbsolutePath());
                    player.prepare();
                    // Stored as height then width, so a 1920x1080 video reads "1080*1920".
                    videoEntity.setmResolution(player.getVideoHeight() + "*" + player.getVideoWidth());
                    videoEntity.setTotalDuration((long) player.getDuration());
                    videoEntity.setmSize(video.length());
                    videoEntity.setTotalSize(Formatter.formatFileSize(context, video.length()));
                    videoEntity.setmLenth(video.length());
                    videoEntity.setModifyTime(formatModifyTime(context, video.lastModified()));
                    videoEntity.setmLongModifyTime(video.lastModified());
                    // The type keeps the dot, for example ".mp4". An undecodable name or a path
                    // without a dot leaves it unset.
                    if (origin != null && origin.lastIndexOf(".") > -1) {
                        videoEntity.setType(origin.substring(origin.lastIndexOf(".")));
                    }
                } catch (IOException e) {
                    // When the file cannot be opened as media, size, times, duration and type stay
                    // unset, but the entry is still listed.
                    e.printStackTrace();
                }
                player.release();
                try {
                    // An undecodable name leaves origin null, and new File(null) throws, so the
                    // entry gets the name "unknow" and a null real path.
                    File originFile = new File(origin);
                    videoEntity.setRealName(originFile.getName());
                    videoEntity.setRealPath(origin);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    videoEntity.setRealName("unknow");
                    videoEntity.setRealPath(null);
                }
                videoEntityList.add(videoEntity);
            }
            return videoEntityList;
        }
        return null;
    }

    public static void restoreVideo(Context context, VideoEntity videoEntity) {
        File src = new File(videoEntity.getPath());
        Long duration = videoEntity.getTotalDuration();
        if (src.exists() && src.isFile()) {
            String origin = decodeFileName(src.getName());
            currentRealPath = origin;
            if (TextUtils.isEmpty(origin)) {
                return;
            }
            File originFile = new File(origin);
            // Stops a decoded path from pointing outside external storage, for example through
            // "..".
            if (!isInsideExternalStorage(originFile)) {
                return;
            }
            try {
                FileUtils.b(src, originFile);
            } catch (IOException e) {
                e.printStackTrace();
                // The file stayed hidden, so no media row is made for it.
                return;
            }
            ContentResolver cr = context.getContentResolver();
            insertIntoMediaStore(cr, originFile,duration);
        }
    }

    private static boolean isInsideExternalStorage(File file) {
        try {
            String base = Environment.getExternalStorageDirectory().getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            // Canonical paths resolve ".." and symbolic links before the comparison. The added
            // separator makes the test match whole folder names: with base "/storage/emulated/0/",
            // a file under "/storage/emulated/01" is rejected, and the root itself does not count
            // as inside.
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static Uri insertIntoMediaStore(ContentResolver cr, File videoFile,Long duration) {
        String fName = videoFile.getName();
        String type;
        // A name without a dot gives no row and returns null. For "Clip.MP4", the title and
        // display name are "Clip" and the MIME type is "video/mp4".
        int dot = fName.lastIndexOf(".");
        if (dot > -1) {
            type = fName.substring(dot + 1).toLowerCase();
        } else {
            return null;
        }
        String name = fName.substring(0, dot);
        ContentValues cv = new ContentValues();
        cv.put(MediaStore.Video.Media.TITLE, name);
        cv.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        cv.put(MediaStore.Video.Media.DESCRIPTION, name);
        cv.put(MediaStore.Video.Media.MIME_TYPE, "video/" + type);
        // DATE_ADDED is in seconds, while DATE_TAKEN is in milliseconds.
        cv.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        cv.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        cv.put(MediaStore.Video.Media.DATA, videoFile.toString());
        try {
            cv.put(MediaStore.Video.Media.DURATION,duration);
        }catch (NumberFormatException ex){
            ex.printStackTrace();
        }
        try {
            // Returns the new row's Uri, or null when the insert throws.
            return cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cv);
        } catch (Exception exx) {
            exx.printStackTrace();
            return null;
        }
    }
}
