/*
 * Base for a download-list row; subclasses receive the six progress events from DownloadCallback
 * and hold the record they show.
 */
package com.lorrorex.courser.xutils.download;

import android.view.View;

import org.xutils.common.Callback;
import org.xutils.x;

import java.io.File;

/**
 * 下载列表的一行：注入行内控件，接收下载进度回调
 */
public abstract class DownloadViewHolder {

    protected DownloadInfo downloadInfo;

    public DownloadViewHolder(View view, DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
        if (view != null) {
            // Fills the subclass's annotated view fields from the given view; a null view skips
            // injection.
            x.view().inject(this, view);
        }
    }

    public final DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public void update(DownloadInfo downloadInfo) {
        // Called by DownloadCallback when it binds to this row, before events arrive.
        this.downloadInfo = downloadInfo;
    }

    public abstract void onWaiting();

    public abstract void onStarted();

    public abstract void onLoading(long total, long current);

    public abstract void onSuccess(File result);

    public abstract void onError(Throwable ex, boolean isOnCallback);

    public abstract void onCancelled(Callback.CancelledException cex);
}
