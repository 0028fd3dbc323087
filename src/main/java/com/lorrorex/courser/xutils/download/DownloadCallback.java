/*
 * Receives xUtils events for one DownloadInfo; each event updates the record's state and fields,
 * saves it through DownloadManager, and forwards to the bound DownloadViewHolder if it is still
 * alive. DownloadManager creates it, sets the manager and the Cancelable returned by x.http().get,
 * and may later rebind it to another row through switchViewHolder. Rebinding and the success,
 * error and cancel handlers lock on the class, so rebinding cannot interleave with those three.
 */
package com.lorrorex.courser.xutils.download;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 一个下载任务的回调：更新并保存 DownloadInfo，再转给当前显示这条记录的行
 */
class DownloadCallback implements Callback.CommonCallback<File>, Callback.ProgressCallback<File>, Callback.Cancelable {

    private final DownloadInfo downloadInfo;
    /**
     * Weak, so a running download does not keep a row alive; null when no row is bound.
     */
    private WeakReference<DownloadViewHolder> viewHolderRef;
    private DownloadManager downloadManager;
    private boolean cancelled;
    private Cancelable cancelable;

    DownloadCallback(DownloadInfo downloadInfo, DownloadViewHolder viewHolder) {
        this.downloadInfo = downloadInfo;
        switchViewHolder(viewHolder);
    }

    /** 换一个行来接收回调；记录已不是同一条时返回 false */
    boolean switchViewHolder(DownloadViewHolder viewHolder) {
        if (viewHolder == null) {
            viewHolderRef = null;
            return true;
        }
        synchronized (DownloadCallback.class) {
            // Records compare by id. A row already showing another record is left alone, and false
            // tells startDownload to cancel this task and start a new one; an unbound row, or one
            // showing this record, is refreshed and bound.
            if (viewHolder.getDownloadInfo() != null && !downloadInfo.equals(viewHolder.getDownloadInfo())) {
                return false;
            }
            viewHolder.update(downloadInfo);
            viewHolderRef = new WeakReference<>(viewHolder);
            return true;
        }
    }

    void setDownloadManager(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    void setCancelable(Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    private DownloadViewHolder getViewHolder() {
        return viewHolderRef == null ? null : viewHolderRef.get();
    }

    private void save() {
        // Without a manager nothing is persisted; database errors are printed and the event still
        // reaches the row.
        if (downloadManager != null) {
            try {
                downloadManager.updateDownloadInfo(downloadInfo);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWaiting() {
        downloadInfo.setState(DownloadState.WAITING);
        save();
        DownloadViewHolder holder = getViewHolder();
        if (holder != null) holder.onWaiting();
    }

    @Override
    public void onStarted() {
        downloadInfo.setState(DownloadState.STARTED);
        save();
        DownloadViewHolder holder = getViewHolder();
        if (holder != null) holder.onStarted();
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        if (isDownloading) {
            downloadInfo.setState(DownloadState.STARTED);
            downloadInfo.setFileLength(total);
            downloadInfo.setCurrent(current);
            // Multiplying in long before dividing keeps large files exact: 500 of 2000 bytes gives
            // 25, and an unknown or zero total gives 0.
            downloadInfo.setProgress(total > 0 ? (int) (current * 100 / total) : 0);
            save();
            DownloadViewHolder holder = getViewHolder();
            if (holder != null) holder.onLoading(total, current);
        }
    }

    @Override
    public void onSuccess(File result) {
        synchronized (DownloadCallback.class) {
            downloadInfo.setState(DownloadState.FINISHED);
            downloadInfo.setProgress(100);
            if (result != null) {
                // Keeps the path of the file actually written, and its length as both total and
                // current.
                downloadInfo.setFileSavePath(result.getAbsolutePath());
                downloadInfo.setFileLength(result.length());
                downloadInfo.setCurrent(result.length());
            }
            save();
            DownloadViewHolder holder = getViewHolder();
            if (holder != null) holder.onSuccess(result);
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        synchronized (DownloadCallback.class) {
            downloadInfo.setState(DownloadState.ERROR);
            save();
            DownloadViewHolder holder = getViewHolder();
            if (holder != null) holder.onError(ex, isOnCallback);
        }
    }

    @Override
    public void onCancelled(CancelledException cex) {
        synchronized (DownloadCallback.class) {
            downloadInfo.setState(DownloadState.STOPPED);
            save();
            DownloadViewHolder holder = getViewHolder();
            if (holder != null) holder.onCancelled(cex);
        }
    }

    @Override
    public void onFinished() {
        // Clears the flag each time a task ends.
        cancelled = false;
    }

    @Override
    public void cancel() {
        // The flag is set even when no Cancelable has been attached yet.
        cancelled = true;
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
