/*
 * Describes one video download as a row of the ORMLite table download_info. Fields marked
 * @DatabaseField are columns that ORMLite reads and writes, and the database assigns id. The full
 * constructor sets the descriptive columns once. Status, download id, file path, reason, sizes,
 * progress and tag can change later through setters. getStatusImageResId derives the list icon
 * from status.
 */
package com.lorrorex.courser.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ledsgxue.hjysd.R;

import java.io.Serializable;
import java.util.Date;

/**
 * 一条视频下载记录，保存在本地数据库中。
 * status 沿用系统 DownloadManager 的取值：1 等待，2 下载中，4 暂停，8 完成，16 失败；32 表示还未开始下载。
 */
@DatabaseTable(tableName = "download_info")
public class DownloadInfo implements Serializable {

    /**
     * These are distinct powers of two from 1 to 32, but setStatus accepts any int, so nothing
     * here rejects other values.
     */
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;
    public static final int STATUS_WAITING = 32;

    /**
     * ORMLite fills this on create, so a new object reports 0 until its row is inserted; there is
     * no setter.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String videoId;
    @DatabaseField
    private String title;
    @DatabaseField
    private long downloadId;
    @DatabaseField
    private String videoFilePath;
    @DatabaseField
    private int status;
    @DatabaseField
    private Date date;
    @DatabaseField
    private String imageUrl;
    @DatabaseField
    private String downloadUrl;
    @DatabaseField
    private String userId;
    @DatabaseField
    private String authorName;
    @DatabaseField
    private String tag;
    @DatabaseField
    private String extSDcard;
    @DatabaseField
    private int reson;
    /**
     * The full constructor leaves fileSize and currentSize unset, so a new record reports 0 for
     * both until the setters run.
     */
    @DatabaseField
    private long fileSize;
    @DatabaseField
    private long currentSize;

    /**
     * Stored independently of the sizes: nothing here derives progress or progressText from
     * fileSize and currentSize, so callers must update them together.
     */
    @DatabaseField
    private int progress;
    @DatabaseField
    private String progressText;

    private int speed;

    /**
     * ORMLite needs this no-argument constructor to build objects from rows.
     */
    public DownloadInfo() {
    }

    /**
     * Sets every column except id, fileSize, currentSize, progress and progressText, which keep
     * their defaults of 0 or null.
     */
    public DownloadInfo(String videoId, String title, long downloadId, String videoFilePath, int status, Date date,
                        String imageUrl, String downloadUrl, String userId, String authorName, String tag,
                        String extSDcard, int reson) {
        this.videoId = videoId;
        this.title = title;
        this.downloadId = downloadId;
        this.videoFilePath = videoFilePath;
        this.status = status;
        this.date = date;
        this.imageUrl = imageUrl;
        this.downloadUrl = downloadUrl;
        this.userId = userId;
        this.authorName = authorName;
        this.tag = tag;
        this.extSDcard = extSDcard;
        this.reson = reson;
    }

    public int getId() {
        return id;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    public void setVideoFilePath(String videoFilePath) {
        this.videoFilePath = videoFilePath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getDate() {
        return date;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getTag() {
        return tag;
    }

    public String getExtSDcard() {
        return extSDcard;
    }

    /**
     * 下载失败的原因码（系统 DownloadManager 的 COLUMN_REASON）
     */
    public int getReson() {
        return reson;
    }

    public void setReson(int reson) {
        this.reson = reson;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 下载进度百分比
     */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * 进度文字，例如 "1.20 M / 30.00 M"
     */
    public String getProgressText() {
        return progressText;
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }

    /**
     * 已下载列表中大小文字前的图标；已完成的记录不显示图标
     */
    public int getStatusImageResId() {
        // Example: status 8 returns 0, which Android treats as no resource; status 2, 4 or 16
        // returns the download icon.
        return status == STATUS_SUCCESSFUL ? 0 : R.drawable.download_list_download_icon;
    }
}
