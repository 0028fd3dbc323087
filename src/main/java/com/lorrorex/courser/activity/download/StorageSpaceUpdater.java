package com.lorrorex.courser.activity.download;

import android.text.format.Formatter;
import android.view.View;

import com.lorrorex.courser.bean.DownloadCacheEvent;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.util.file.FilePathManager;
import com.lorrorex.courser.util.file.FileUtil;

/**
 * Shows the storage label: the size of the app's download folder and the free external space.
 * The sizes are measured when this is built, off the main thread where possible; run() only sets
 * the text.
 */
class StorageSpaceUpdater implements Runnable {
    final DownloadCourseActivity activity;
    final DownloadCacheEvent event;
    final String text;

    StorageSpaceUpdater(DownloadCourseActivity activity, DownloadCacheEvent event) {
        this.activity = activity;
        this.event = event;
        String used = FileUtil.getAutoFileOrFilesSize(FilePathManager.getSoftMainPath());
        String free = Formatter.formatFileSize(activity, DeviceUtils.getAvailableExternalMemorySize());
        this.text = activity.storageSpaceTitle + "：已占用" + used + "，剩余" + free;
    }

    @Override
    public void run() {
        if (activity.storageSpaceTextView != null) {
            activity.storageSpaceTextView.setVisibility(View.VISIBLE);
            activity.storageSpaceTextView.setText(text);
        }
    }
}
