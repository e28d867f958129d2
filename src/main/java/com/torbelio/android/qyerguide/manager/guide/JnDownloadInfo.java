/*
 * Extends the travel-note record JnInfo with local download state: bytes downloaded, local file
 * length, the local copy's update time, a count string, and flags for active and queued
 * downloading. Server fields are copied in through updateJnInfo, and updateNewDownloadInfo also
 * resets downloaded bytes to zero. Status checks compare local values against inherited server
 * values: downloaded bytes against getDownloadFileLength, and local update time against
 * getUpdateTime. Parcel reading and writing handle the superclass fields first and then this
 * class's seven fields in one fixed order.
 */
package com.torbelio.android.qyerguide.manager.guide;

import android.os.Parcel;

import com.androidex.util.TextUtil;

import java.io.Serializable;

/**
 * 类描述： 精华游记信息及其本地下载状态
 */
public class JnDownloadInfo extends JnInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;

    /** 本地下载的长度 **/
    private long localFileDownloadLength;
    /** 本地文件长度 **/
    private long localFileLength;

    /** 本地游记artime(update_time)时间 **/
    private long localFileUpdatTime;
    /**
     * Starts as an empty string, so the getter returns non-null before any setter call.
     */
    private String localFileDownloadCount = "";
    /** 是否正在下载 **/
    private boolean downloading;
    /** 是否开始下载 **/
    private boolean downloadingWait;


    public JnDownloadInfo() {
    }

    /**
     * Superclass fields are read first because writeToParcel writes them first, and the seven
     * reads below follow the write order exactly; each boolean comes back from one byte, where
     * non-zero means true.
     */
    protected JnDownloadInfo(Parcel in) {
        super(in);
        id = in.readInt();
        localFileDownloadLength = in.readLong();
        localFileLength = in.readLong();
        localFileUpdatTime = in.readLong();
        localFileDownloadCount = in.readString();
        downloading = in.readByte() != 0;
        downloadingWait = in.readByte() != 0;
    }

    public static final Creator<JnDownloadInfo> CREATOR = new Creator<JnDownloadInfo>() {
        @Override
        public JnDownloadInfo createFromParcel(Parcel in) {
            return new JnDownloadInfo(in);
        }

        @Override
        public JnDownloadInfo[] newArray(int size) {
            return new JnDownloadInfo[size];
        }
    };

    public JnDownloadInfo(JnInfo jnInfo) {
        updateNewDownloadInfo(jnInfo);
    }

    /**
     * Copies catalogue, country, name, update time, three cover sizes, cover update time, keyword
     * and download url, length and count; the 670x446 cover, intro, authors, city, price and
     * purchase type are not copied, and local download fields stay as they are.
     */
    public void updateJnInfo(JnInfo jnInfo) {
        this.setCategoryId(jnInfo.getCategoryId());
        this.setCategoryNameCn(jnInfo.getCategoryNameCn());
        this.setCategoryNameEn(jnInfo.getCategoryNameEn());
        this.setCategoryNamePy(jnInfo.getCategoryNamePy());

        this.setCountryId(jnInfo.getCountryId());
        this.setCountryNameEn(jnInfo.getCountryNameEn());
        this.setCountryNameCn(jnInfo.getCountryNameCn());
        this.setCountryNamePy(jnInfo.getCountryNamePy());

        this.setJnId(jnInfo.getJnId());
        this.setNameEn(jnInfo.getNameEn());
        this.setNameCn(jnInfo.getNameCn());
        this.setNamePy(jnInfo.getNamePy());

        this.setUpdateTime(jnInfo.getUpdateTime());
        this.setW140h210(jnInfo.getCover140210());
        this.setW260h390(jnInfo.getCover260390());
        this.setW670h420(jnInfo.getCover670420());
        this.setCoverUpdateTime(jnInfo.getCoverUpdateTime());
        this.setKeyword(jnInfo.getKeyword());

        this.setDownloadFileUrl(jnInfo.getDownloadFileUrl());
        this.setDownloadFileLength(jnInfo.getDownloadFileLength());
        this.setDownloadFileCount(jnInfo.getDownloadFileCount());

    }

    /**
     * After the copy, downloaded bytes go back to 0, so isDownloaded turns false and getProgress
     * returns 0 until new bytes are recorded.
     */
    public void updateNewDownloadInfo(JnInfo jnInfo) {
        updateJnInfo(jnInfo);
        this.setLocalFileDownloadLength(0);
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public long getLocalFileDownloadLength() {
        return localFileDownloadLength;
    }

    public void setLocalFileDownloadLength(long localFileDownloadLength) {
        this.localFileDownloadLength = localFileDownloadLength;
    }

    /**
     * 文件是否下载完
     */
    public boolean isDownloaded() {
        // True only when some bytes are held and they equal the server length: 500 of 500 gives
        // true, 0 of 0 gives false, and 400 of 500 gives false.
        return localFileDownloadLength > 0 && localFileDownloadLength == getDownloadFileLength();
    }

    /**
     * 下载中断
     */
    public boolean isDownloadAbort() {
        // Aborted means both flags are clear and the local copy is missing (time 0 or less) or
        // stale: a local time of 1000 against a server time of 2000 gives true while idle, but
        // false while downloading or waiting.
        return !downloading && !downloadingWait && (localFileUpdatTime <= 0 || getUpdateTime() != localFileUpdatTime);
    }

    /**
     * 本地是否有文件
     */
    public boolean isLocal() {
        // A positive local update time is the only sign of a local file; byte counts are not
        // checked.
        return localFileUpdatTime > 0;
    }

    /** 设置是否正在下载 **/
    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    /**
     * 是否下载中
     */
    public boolean isDownloading() {
        return downloading;
    }

    public int getProgress() {
        // The server length is checked first to avoid dividing by zero; 250 of 1000 bytes gives
        // 1.0*250/1000*100 = 25, and the int cast drops any fraction.
        return getDownloadFileLength() > 0 ? (int) (1.0 * localFileDownloadLength / getDownloadFileLength() * 100) : 0;
    }

    public void setLocalFileLength(long localFileLength) {
        this.localFileLength = localFileLength;
    }

    public long getLocalFileLength() {
        return localFileLength;
    }

    public void setLocalUpdateTime(long localUpdateTime) {
        this.localFileUpdatTime = localUpdateTime;
    }

    public long getLocalUpdateTime() {
        return localFileUpdatTime;
    }

    /**
     * 设置是否开始下载
     * 
     * @param downloadingWait
     */
    public void setDownloadingWait(boolean downloadingWait) {
        this.downloadingWait = downloadingWait;
    }

    /**
     * 是否准备好下载
     */
    public boolean isDownloadingWait() {
        // Both flags are required, so setDownloadingWait(true) alone still returns false until
        // setDownloading(true) is also called.
        return downloading && downloadingWait;
    }

    @Override
    public String toString() {
        return super.toString()
                + "\nid = " + id
                + "\nlocalDownloadCurrentLength = " + localFileDownloadLength
                + "\nlocalFileLength = " + localFileLength
                + "\nlocalUpdatTime = " + localFileUpdatTime
                + "\nlocalDownloadCount = " + localFileDownloadCount
                + "\ndownloading = " + downloading
                + "\ndownloadingWait = " + downloadingWait
                + "\n";
    }

    public String getLocalFileDownloadCount() {
        return localFileDownloadCount;
    }

    public void setLocalFileDownloadCount(String localFileDownloadCount) {
        this.localFileDownloadCount = TextUtil.filterNull(localFileDownloadCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
        dest.writeLong(localFileDownloadLength);
        dest.writeLong(localFileLength);
        dest.writeLong(localFileUpdatTime);
        dest.writeString(localFileDownloadCount);
        dest.writeByte((byte) (downloading ? 1 : 0));
        dest.writeByte((byte) (downloadingWait ? 1 : 0));
    }
}
