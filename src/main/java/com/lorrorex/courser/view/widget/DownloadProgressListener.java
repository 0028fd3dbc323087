/*
 * Receives download progress from Universal Image Loader and posts a percent to the browser's
 * handler, so the button changes on the main thread.
 */
package com.lorrorex.courser.view.widget;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * 原图下载的进度，交给 handler 在主线程更新按钮
 */
class DownloadProgressListener implements ImageLoadingProgressListener {

    final ImageBrowserView browserView;

    DownloadProgressListener(ImageBrowserView browserView) {
        this.browserView = browserView;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        // An unknown total (0 or less) sends nothing, which also avoids dividing by zero.
        if (total > 0) {
            // The 100L makes the product a long, so large byte counts do not overflow an int:
            // 30000000 of 40000000 gives 75.
            int percent = (int) (current * 100L / total);
            browserView.handler.obtainMessage(DownloadProgressHandler.MSG_PROGRESS, percent, 0).sendToTarget();
        }
    }
}
