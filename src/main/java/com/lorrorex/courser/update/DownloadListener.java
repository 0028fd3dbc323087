/*
 * Callbacks for one DownloadTask, all with empty defaults. DownloadTask calls each paired method
 * back to back with the same data, on the thread that runs the task.
 */
package com.lorrorex.courser.update;

/**
 * 讲义等单个文件下载的回调。DownloadTask 对每件事两种形式的方法都会调用，实现方只需覆盖自己关心的。
 */
public interface DownloadListener {

    /** 状态：DownloadTask.STATE_* */
    default void onStateChanged(int state) {
    }

    /**
     * isDownloading is true only for DownloadTask.STATE_DOWNLOADING.
     */
    default void onDownloadStateChanged(int taskId, boolean isDownloading) {
    }

    default void onProgress(long soFarBytes, long totalBytes, int percent) {
    }

    default void onDownloadProgress(long downloadBytes, long totalBytes, int percent) {
    }

    /** 下载结束：status 为 DownloadTask.STATE_*，result 是否成功 */
    default void onComplete(int status, boolean result) {
    }

    default void onDownloadIndexChanged(int idx) {
    }
}
