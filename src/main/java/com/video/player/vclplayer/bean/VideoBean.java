/*
 * Serializable record of one video. It holds the path and a second desPath, the name, pixel width
 * and height, resolution text, size, date, duration and bit rate, plus selection, compression,
 * hide and ad markers. It is plain data with getters and setters. isSelect and isCompressed each
 * have two accessor pairs that read and write the same field, so setIsSelect(true) also makes
 * isSelect() return true.
 */
package com.video.player.vclplayer.bean;

import java.io.Serializable;

public class VideoBean implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after compatible field changes.
     */
    private static final long serialVersionUID = -6500655449712036317L;

    /**
     * Boxed, so it stays null when the object is built with the no-argument constructor and setId
     * is never called.
     */
    private Long id;

    /**
     * Text fields default to null, and the numeric size, date and duration fields default to 0
     * until set.
     */
    private String path = null;
    private String desPath;
    private String name = null;
    private int width;
    private int height;
    /**
     * Stored as an int rather than a boolean and returned unchanged by getIsAd.
     */
    private int isAd;
    private String resolution = null;
    private long size = 0L;
    private long date = 0L;
    private long duration = 0L;
    private boolean isSelect;
    private boolean isCompressed;
    private long bitRate;
    /**
     * Separate from isCompressed; each flag has its own accessors, and neither setter changes the
     * other.
     */
    private boolean isCompressVideo;
    private boolean isHide;
    private String desResolution;


    public VideoBean() {
    }

    /**
     * Takes all 17 fields in declaration order. Adjacent arguments of the same type, such as size,
     * date and duration, can be swapped without a compile error.
     */
    public VideoBean(Long id, String path, String desPath, String name, int width, int height, int isAd,
                     String resolution, long size, long date, long duration, boolean isSelect, boolean isCompressed,
                     long bitRate, boolean isCompressVideo, boolean isHide, String desResolution) {
        super();
        this.id = id;
        this.path = path;
        this.desPath = desPath;
        this.name = name;
        this.width = width;
        this.height = height;
        this.isAd = isAd;
        this.resolution = resolution;
        this.size = size;
        this.date = date;
        this.duration = duration;
        this.isSelect = isSelect;
        this.isCompressed = isCompressed;
        this.bitRate = bitRate;
        this.isCompressVideo = isCompressVideo;
        this.isHide = isHide;
        this.desResolution = desResolution;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getBitRate() {
        return bitRate;
    }

    public void setBitRate(long bitRate) {
        this.bitRate = bitRate;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isCompressed() {
        return isCompressed;
    }

    public void setCompressed(boolean compressed) {
        isCompressed = compressed;
    }

    @Override
    public String toString() {
        // Lists every field except isAd, isHide and desResolution, so those three do not show up
        // in log output.
        return "VideoBean{" +
                "id=" + id +
                ", path='" + path + '\'' +
                ", desPath='" + desPath + '\'' +
                ", name='" + name + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", resolution='" + resolution + '\'' +
                ", size=" + size +
                ", date=" + date +
                ", duration=" + duration +
                ", isSelect=" + isSelect +
                ", isCompressed=" + isCompressed +
                ", bitRate=" + bitRate +
                ", isCompressVideo=" + isCompressVideo +
                '}';
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getIsSelect() {
        return this.isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public boolean getIsCompressed() {
        return this.isCompressed;
    }

    public void setIsCompressed(boolean isCompressed) {
        this.isCompressed = isCompressed;
    }

    /**
     * Has only the getIs/setIs pair, unlike isCompressed.
     */
    public boolean getIsCompressVideo() {
        return this.isCompressVideo;
    }

    public void setIsCompressVideo(boolean isCompressVideo) {
        this.isCompressVideo = isCompressVideo;
    }

    public String getDesPath() {
        return this.desPath;
    }

    public void setDesPath(String desPath) {
        this.desPath = desPath;
    }

    /**
     * Defaults to false; only setIsHide or the full constructor sets it.
     */
    public boolean getIsHide() {
        return this.isHide;
    }

    public void setIsHide(boolean isHide) {
        this.isHide = isHide;
    }

    public String getDesResolution() {
        return this.desResolution;
    }

    /**
     * desResolution is independent of resolution; setting one leaves the other unchanged.
     */
    public void setDesResolution(String desResolution) {
        this.desResolution = desResolution;
    }

    public int getIsAd() {
        return isAd;
    }

    public void setIsAd(int isAd) {
        this.isAd = isAd;
    }
}
