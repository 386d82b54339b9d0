package com.video.player.vclplayer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One folder of videos as the folder list shows it.
 */
public class VideoFolderBean implements Serializable {

    private String folderPath;
    private String folderName;
    private int folderNumber;
    private List<VideoBean> videos;
    private String newFoldPath;

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getFolderNumber() {
        return folderNumber;
    }

    public void setFolderNumber(int folderNumber) {
        this.folderNumber = folderNumber;
    }

    public List<VideoBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoBean> videos) {
        this.videos = videos;
    }

    public void setNewFoldPath(String newFoldPath) {
        this.newFoldPath = newFoldPath;
    }
}
