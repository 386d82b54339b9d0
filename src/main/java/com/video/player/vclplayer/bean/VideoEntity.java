/*
 * Video list entry that can travel between components as a Parcelable or be written with Java
 * serialization. It holds the path, id, name, text and numeric sizes, duration, modification time
 * and type, plus flags for shown, ad and title rows. The parcel carries only nine of these fields,
 * written and read in the same order. Serialization carries every non-transient field, so the two
 * routes do not restore the same state.
 */
package com.video.player.vclplayer.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class VideoEntity implements Parcelable, Serializable {

    private String mPath;
    private long _id;
    private String mName;//视频的名字
    private String mTotalSize;//视频的大小
    /**
     * Boxed and null until setmSize is called; getsize returns it as a primitive long, so it needs
     * a value first.
     */
    private Long mSize;//视频的大小
    /**
     * Must be non-null before writeToParcel, which writes it as a primitive long.
     */
    private Long mTotalDuration;// 视频的时长
    private String mModifyTime;//视频的修改时间
    private String mType;//视频的类型

    private String mRealName;
    private String mRealPath;//视频文件的路径
    private Long mLongModifyTime;//视频的修改时间
    private Long mLenth;//视频总长度

    /**
     * show has no parcel or toString entry; it lives only on the object and in Java serialization.
     */
    private boolean show;

    public String getmResolution() {
        return mResolution;
    }

    public void setmResolution(String mResolution) {
        this.mResolution = mResolution;
    }

    private String mResolution;//分辨率

    public Long getmLongModifyTime() {
        return mLongModifyTime;
    }

    public void setmLongModifyTime(Long mLongModifyTime) {
        this.mLongModifyTime = mLongModifyTime;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public Long getmLenth() {
        return mLenth;
    }

    public void setmLenth(Long mLenth) {
        this.mLenth = mLenth;
    }

    public String getRealPath() {
        return mRealPath;
    }

    public void setRealPath(String mRealPath) {
        this.mRealPath = mRealPath;
    }

    public String getRealName() {
        return mRealName;
    }

    public void setRealName(String mRealName) {
        this.mRealName = mRealName;
    }

    public VideoEntity() {
    }

    /**
     * Sets seven fields; the real name and path, numeric size, long modify time, length,
     * resolution and the flags keep their defaults.
     */
    public VideoEntity(long _id, String name, String path, String totalSize, Long totalDuration, String modifyTime, String type) {
        this._id = _id;
        this.mName = name;
        this.mPath = path;
        this.mTotalSize = totalSize;
        this.mTotalDuration = totalDuration;
        this.mModifyTime = modifyTime;
        this.mType = type;
    }

    public String getModifyTime() {
        return mModifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.mModifyTime = modifyTime;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public String getTotalSize() {
        return mTotalSize;
    }

    public void setTotalSize(String totalSize) {
        this.mTotalSize = totalSize;
    }

    public Long getTotalDuration() {
        return mTotalDuration;
    }

    public void setTotalDuration(Long totalDuration) {
        this.mTotalDuration = totalDuration;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    @Override
    public String toString() {
        // Leaves out mSize, mLongModifyTime, mLenth, show, mResolution, isAd and isTitle.
        return "VideoEntity{" +
                "mPath='" + mPath + '\'' +
                ", _id=" + _id +
                ", mName='" + mName + '\'' +
                ", mTotalSize='" + mTotalSize + '\'' +
                ", mTotalDuration='" + mTotalDuration + '\'' +
                ", mModifyTime='" + mModifyTime + '\'' +
                ", mType='" + mType + '\'' +
                ", mRealName='" + mRealName + '\'' +
                ", mRealPath='" + mRealPath + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor, field for
        // field; swapping two writeString calls would silently swap the values on the other side.
        dest.writeString(this.mPath);
        dest.writeLong(this._id);
        dest.writeString(this.mName);
        dest.writeString(this.mTotalSize);
        dest.writeLong(this.mTotalDuration);
        dest.writeString(this.mModifyTime);
        dest.writeString(this.mType);
        dest.writeString(this.mRealName);
        dest.writeString(this.mRealPath);
    }

    /**
     * Fields not in the parcel, such as mSize, mResolution, show, isAd and isTitle, come back as
     * null or false after a round trip, and mTotalDuration is always non-null.
     */
    protected VideoEntity(Parcel in) {
        this.mPath = in.readString();
        this._id = in.readLong();
        this.mName = in.readString();
        this.mTotalSize = in.readString();
        this.mTotalDuration = in.readLong();
        this.mModifyTime = in.readString();
        this.mType = in.readString();
        this.mRealName = in.readString();
        this.mRealPath = in.readString();
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild single entries and typed
     * arrays from a parcel.
     */
    public static final Parcelable.Creator<VideoEntity> CREATOR = new Parcelable.Creator<VideoEntity>() {
        @Override
        public VideoEntity createFromParcel(Parcel source) {
            return new VideoEntity(source);
        }

        @Override
        public VideoEntity[] newArray(int size) {
            return new VideoEntity[size];
        }
    };

    public long getsize() {
        return this.mSize;
    }

    public void setmSize(Long mSize) {
        this.mSize = mSize;
    }

    private boolean isAd;
    private boolean isTitle;

    public boolean getIsTitle() {
        return this.isTitle;
    }

    public void setIsTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean isAd) {
        this.isAd = isAd;
    }
}
