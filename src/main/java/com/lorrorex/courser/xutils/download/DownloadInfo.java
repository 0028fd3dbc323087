/*
 * Stores one course download as a record that xUtils annotations map to table download. The
 * creation hook adds a unique index on label plus save path, the same pair
 * DownloadManager.startDownload looks records up by. DownloadCallback keeps the state, progress
 * and length fields current while a download runs, and identity is the database id alone.
 */
package com.lorrorex.courser.xutils.download;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 一条课程下载记录（xUtils 数据库表 download）
 */
@Table(name = "download", onCreated = "CREATE UNIQUE INDEX index_download_label_path ON download(label,fileSavePath)")
public class DownloadInfo {

    /**
     * Assigned when DownloadManager saves with saveBindingId; 0 until then.
     */
    @Column(name = "id", isId = true)
    private long id;
    /**
     * Stored as the DownloadState's int value; a new record starts STOPPED.
     */
    @Column(name = "state")
    private int state = DownloadState.STOPPED.value();
    @Column(name = "url")
    private String url;
    @Column(name = "label")
    private String label;
    @Column(name = "fileSavePath")
    private String fileSavePath;
    /**
     * Percentage from 0 to 100, computed by DownloadCallback from current and fileLength.
     */
    @Column(name = "progress")
    private int progress;
    @Column(name = "fileLength")
    private long fileLength;
    @Column(name = "current")
    private long current;
    @Column(name = "autoResume")
    private boolean autoResume;
    @Column(name = "autoRename")
    private boolean autoRename;
    @Column(name = "videoId")
    private String videoId;
    @Column(name = "title")
    private String title;
    @Column(name = "imageUrl")
    private String imageUrl;
    @Column(name = "authorName")
    private String authorName;
    @Column(name = "userId")
    private String userId;
    @Column(name = "extSDcard")
    private boolean extSDcard;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    /**
     * Values with no matching state read back as STOPPED.
     */
    public DownloadState getState() { return DownloadState.valueOf(state); }
    public void setState(DownloadState state) { this.state = state.value(); }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getFileSavePath() { return fileSavePath; }
    public void setFileSavePath(String fileSavePath) { this.fileSavePath = fileSavePath; }
    /** 下载完成的视频文件路径 */
    public String getVideoFilePath() { return fileSavePath; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public long getFileLength() { return fileLength; }
    public void setFileLength(long fileLength) { this.fileLength = fileLength; }
    public long getCurrent() { return current; }
    public void setCurrent(long current) { this.current = current; }
    public boolean isAutoResume() { return autoResume; }
    public void setAutoResume(boolean autoResume) { this.autoResume = autoResume; }
    public boolean isAutoRename() { return autoRename; }
    public void setAutoRename(boolean autoRename) { this.autoRename = autoRename; }
    public String getVideoId() { return videoId; }
    public void setVideoId(String videoId) { this.videoId = videoId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getAuthorName() { return authorName; }
    public void setAuthorName(String authorName) { this.authorName = authorName; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public boolean isExtSDcard() { return extSDcard; }
    public void setExtSDcard(boolean extSDcard) { this.extSDcard = extSDcard; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DownloadInfo)) return false;
        // Only ids are compared, so a copy loaded again from the database equals the one in
        // DownloadManager's list and map; unsaved records all share id 0 and so equal each other.
        return id == ((DownloadInfo) o).id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the way Long.hashCode does, consistent with equals.
        return (int) (id ^ (id >>> 32));
    }
}
