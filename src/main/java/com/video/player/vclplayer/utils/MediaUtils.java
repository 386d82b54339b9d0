/*
 * Builds the video library from MediaStore. getVideos queries the external video table, drops
 * missing, empty, zero-length and optionally hidden-folder entries, fills in absent dimensions and
 * bitrate from the file itself, and emits its list as it grows. getVideoFolders groups such a list
 * by parent directory and puts a recent-additions folder first. Both are cold Observables that do
 * all their work inside subscribe, so the subscriber's scheduler decides which thread does the
 * cursor and file I/O.
 */
package com.video.player.vclplayer.utils;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.webkit.MimeTypeMap;

import com.video.player.vclplayer.R;
import com.video.player.vclplayer.app.AppSetting;
import com.video.player.vclplayer.app.VLCApplication;
import com.video.player.vclplayer.bean.VideoBean;
import com.video.player.vclplayer.bean.VideoFolderBean;
import com.video.player.vclplayer.ui.activity.DirectoryActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MediaUtils {

    /**
     * When loadHideFolder is true, videos whose parent directory is in DirectoryActivity's filter
     * list are kept; when it is false, they are dropped.
     */
    public static Observable<List<VideoBean>> getVideos(final Context context, final boolean loadHideFolder) {
        return Observable.create(new ObservableOnSubscribe<List<VideoBean>>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<List<VideoBean>> e) throws Exception {
                List<VideoBean> videos = new ArrayList<>();
                boolean sendFbLog = false;
                // media statistics are logged at most once a day
                if (System.currentTimeMillis() - AppSetting.getLastUploadTime() >= DateUtils.DAY_IN_MILLIS) {
                    sendFbLog = true;
                    // The timestamp is stored before the scan starts, so a scan that later throws
                    // still counts as today's upload, and the next one waits a full day.
                    AppSetting.updateLastUploadTime();
                }
                Cursor cursor = null;
                try {
                    // Fetched once per scan. Each file's parent path is compared against these
                    // entries as an exact string.
                    List<String> filterFolders = DirectoryActivity.getFilterFolders();
                    cursor = context.getContentResolver().query(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
                            MediaStore.Video.Media.DEFAULT_SORT_ORDER);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                            long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                            File file = new File(data);
                            if (!file.exists()) {
                                continue;
                            }
                            // Rows with zero or negative duration or size are skipped entirely and
                            // never emitted.
                            if (duration > 0 && size > 0) {
                                // Files under the fixed compress-directory path are kept out of
                                // the library.
                                if (!TextUtils.isEmpty(data) && data.contains("com.androapplite.one.videoplay/compress")) {
                                    continue;
                                }
                                int width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH));
                                int height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT));
                                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                                String resolution = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION));
                                long date = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
                                VideoBean videoBean = new VideoBean();
                                // The match is on the exact parent path, so a video in a subfolder
                                // of a hidden folder is still listed.
                                if (filterFolders.indexOf(new File(data).getParent()) != -1 && !loadHideFolder) {
                                    continue;
                                }
                                videoBean.setPath(data);
                                // Because a missing width falls back to 120, only a non-positive
                                // height or an empty resolution can make fillVideoInfo open the
                                // extractor.
                                videoBean.setWidth(width > 0 ? width : 120);
                                videoBean.setHeight(height);
                                videoBean.setDate(date);
                                videoBean.setName(title);
                                videoBean.setDuration(duration);
                                videoBean.setResolution(resolution);
                                videoBean.setSize(size);
                                fillVideoInfo(videoBean);
                                videos.add(videoBean);
                                // Per-video statistics are logged under fixed event keys: the
                                // extension (or the whole path when none parses), the duration,
                                // and a flag when the path matches either messaging-app video
                                // folder pattern.
                                if (sendFbLog) {
                                    String type = getFileExtension(data);
                                    if (!TextUtils.isEmpty(type)) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("\u89c6\u9891\u7c7b\u578b", type);
                                        bundle.putLong("\u89c6\u9891\u65f6\u957f", duration);
                                        if (data.contains("WhatsApp Video") || data.contains("WhatsAppVideo")) {
                                            bundle.putString("WhatsApp\u89c6\u9891", "true");
                                        } else if (data.contains("WhatsApp") && data.contains("Video")) {
                                            bundle.putString("WhatsApp\u89c6\u9891", "true");
                                        }
                                        AnalysisUtils.logEventWithBundle("\u5a92\u4f53\u5e93", "\u89c6\u9891\u7c7b\u578b", bundle);
                                    }
                                }
                                // The same list object is emitted after each accepted video, so
                                // subscribers get it repeatedly with one more element each time. A
                                // subscriber that keeps the reference also sees later additions.
                                e.onNext(videos);
                            }
                        }
                    }
                    // videoCount is the cursor's full row count, so it includes the rows skipped
                    // above. musicCount is the audio table's row count, or 0 when that query
                    // returns null.
                    if (sendFbLog) {
                        long videoCount = cursor.getCount();
                        long musicCount = 0;
                        Cursor musicCursor = context.getContentResolver().query(
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                                MediaStore.Audio.Media.TITLE);
                        if (musicCursor != null) {
                            musicCount = musicCursor.getCount();
                            musicCursor.close();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putLong("\u89c6\u9891\u6570\u91cf", videoCount);
                        bundle.putLong("\u97f3\u9891\u6570\u91cf", musicCount);
                        AnalysisUtils.logEventWithBundle("\u5a92\u4f53\u5e93", "\u5a92\u4f53\u6570\u91cf", bundle);
                    }
                } catch (Exception es) {
                    // A query or column failure ends the scan early, but it is swallowed here so
                    // the list gathered so far is still emitted below.
                    es.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                //防止异常导致不执行回调
                e.onNext(videos);
                // Completion follows the repeated final emission, so a scan that failed or found
                // nothing still delivers one list, possibly empty.
                e.onComplete();
            }
        });
    }

    /**
     * Lower-cases the extension the platform parses from the path; for example, "/a/Clip.MP4"
     * gives "mp4". When parsing yields nothing, the whole input is returned instead.
     */
    private static String getFileExtension(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (!TextUtils.isEmpty(extension)) {
            extension = extension.toLowerCase();
        }
        return TextUtils.isEmpty(extension) ? url : extension;
    }

    /**
     * Returns the index of the first track whose MIME type starts with "video/", or -1 when there
     * is none. For example, with tracks audio then video it returns 1.
     */
    private static int findVideoTrack(MediaExtractor mediaExtractor) {
        int trackCount = mediaExtractor.getTrackCount();
        for (int trackIndex = 0; trackIndex < trackCount; trackIndex++) {
            MediaFormat format = mediaExtractor.getTrackFormat(trackIndex);
            if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                return trackIndex;
            }
        }
        return -1;
    }

    /**
     * Opens the container only when height is not positive or the resolution column is empty;
     * otherwise the MediaStore values stay. In either case a metadata retriever then reads the
     * bitrate.
     */
    private static void fillVideoInfo(VideoBean videoBean) {
        if (videoBean.getWidth() <= 0 || videoBean.getHeight() <= 0 || TextUtils.isEmpty(videoBean.getResolution())) {
            MediaExtractor mediaExtractor = new MediaExtractor();
            try {
                mediaExtractor.setDataSource(videoBean.getPath());
                int videoTrack = findVideoTrack(mediaExtractor);
                // With no video track the whole method returns, skipping the bitrate step, and the
                // finally block still releases the extractor.
                if (videoTrack < 0) {
                    return;
                }
                mediaExtractor.selectTrack(videoTrack);
                MediaFormat mediaFormat = mediaExtractor.getTrackFormat(videoTrack);
                int width = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                int height = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
                if (videoBean.getDuration() <= 0) {
                    // The format's duration is in microseconds, so dividing by 1000 gives
                    // milliseconds as in the MediaStore column; for example, 5,000,000 becomes
                    // 5000. Under getVideos this branch is not reached, since only positive
                    // durations get this far.
                    videoBean.setDuration(mediaFormat.getLong(MediaFormat.KEY_DURATION) / 1000);
                }
                // The resolution is rebuilt from the track, for example 1920 and 1080 give
                // "1920x1080", and it replaces any MediaStore value.
                videoBean.setResolution(width + "x" + height);
                videoBean.setWidth(width);
                videoBean.setHeight(height);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mediaExtractor.release();
            }
        }
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        // A file the retriever cannot open keeps no bitrate and does not end the scan.
        try {
            mediaMetadataRetriever.setDataSource(videoBean.getPath());
            String bitrate = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            if (!TextUtils.isEmpty(bitrate)) {
                // A non-numeric bitrate string makes Long.valueOf throw, which the catch below
                // absorbs, leaving the bitrate unset.
                videoBean.setBitRate(Long.valueOf(bitrate));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Release has its own try, so a failure while releasing cannot escape into the
                // scan.
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works only on the list it is given and does not query MediaStore again, but it does check
     * each file on disk.
     */
    public static Observable<List<VideoFolderBean>> getVideoFolders(final List<VideoBean> videos) {
        return Observable.create(new ObservableOnSubscribe<List<VideoFolderBean>>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<List<VideoFolderBean>> e) throws Exception {
                List<VideoFolderBean> videoDirItems = new ArrayList<>();
                Map<String, List<VideoBean>> folderMap = new HashMap<>();
                List<VideoBean> recentAddedVideos = new ArrayList<>();
                String dir = "";
                for (VideoBean videoBean : videos) {
                    // Entries whose getIsAd() is 1 are left out of every folder, including the
                    // recent one.
                    if (videoBean.getIsAd() == 1) {
                        continue;
                    }
                    //最近添加
                    if ((System.currentTimeMillis() / 1000) - videoBean.getDate() < 24 * 60 * 60) {
                        // Dates are compared in seconds, as DATE_MODIFIED is. With now at
                        // 1,000,000 s, a date of 950,000 s is 50,000 s old, under 86,400, so the
                        // video is recent. This runs before the existence check, so a recent entry
                        // whose file is gone still lands in the recent folder.
                        recentAddedVideos.add(videoBean);
                    }

                    File file = new File(videoBean.getPath());
                    if (file.exists()) {
                        // The grouping key is the parent directory's absolute path, so two videos
                        // share a folder only when those strings are equal.
                        dir = file.getParentFile().getAbsolutePath();
                    } else {
                        // A file deleted since the scan has no folder to join.
                        continue;
                    }
                    // Scanning the keys has the same effect as a direct lookup: the video is
                    // appended to the list for dir if one exists, otherwise a new list is started.
                    // The else branch covers the first video into an empty map.
                    Set<String> filesSet = folderMap.keySet();
                    if (null != filesSet && filesSet.size() != 0) {
                        boolean haveKey = false;
                        for (String key : filesSet) {
                            if (key.equals(dir)) {
                                haveKey = true;
                                List<VideoBean> videoItems = folderMap.get(key);
                                videoItems.add(videoBean);
                                folderMap.put(key, videoItems);
                            }
                        }
                        if (!haveKey) {
                            List<VideoBean> videoItems = new ArrayList<>();
                            videoItems.add(videoBean);
                            folderMap.put(dir, videoItems);
                        }
                    } else {
                        List<VideoBean> videoItems = new ArrayList<>();
                        videoItems.add(videoBean);
                        folderMap.put(dir, videoItems);
                    }
                }

                // Folder order follows HashMap iteration, so it is neither alphabetical nor
                // guaranteed to match between runs.
                Set<Map.Entry<String, List<VideoBean>>> entrySet = folderMap.entrySet();
                for (Map.Entry<String, List<VideoBean>> entry : entrySet) {
                    VideoFolderBean videoFolderItem = new VideoFolderBean();
                    String mapKey = entry.getKey();
                    List<VideoBean> mapValue = entry.getValue();

                    videoFolderItem.setFolderPath(mapKey);
                    // For example, "/storage/emulated/0/Movies" gives the name "Movies".
                    videoFolderItem.setFolderName(FileSizeUtil.getFileName(mapKey));

                    if (null == mapValue) {
                        videoFolderItem.setFolderNumber(0);
                    } else {
                        videoFolderItem.setFolderNumber(mapValue.size());
                    }
                    videoFolderItem.setVideos(mapValue);
                    videoDirItems.add(videoFolderItem);
                }

                if (recentAddedVideos.size() > 0) {
                    VideoFolderBean recentFolder = new VideoFolderBean();
                    recentFolder.setFolderPath("RECENT_ADDED_VIDEO_PATH");
                    recentFolder.setFolderName(VLCApplication.getInstance().getString(R.string.recent_added));
                    recentFolder.setFolderNumber(recentAddedVideos.size());
                    recentFolder.setVideos(recentAddedVideos);
                    // The recent folder goes at index 0 with a sentinel path string, and its
                    // videos also stay in their own directory folders.
                    videoDirItems.add(0, recentFolder);
                }
                e.onNext(videoDirItems);
                e.onComplete();
            }
        });
    }
}
