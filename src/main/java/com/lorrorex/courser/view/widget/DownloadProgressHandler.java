/*
 * Main-looper handler that turns progress messages from DownloadProgressListener into updates to
 * ImageBrowserView's download button.
 */
package com.lorrorex.courser.view.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * 原图下载进度：arg1 为百分比，在按钮上显示，完成后隐藏按钮
 */
class DownloadProgressHandler extends Handler {

    static final int MSG_PROGRESS = 1;

    final ImageBrowserView browserView;

    DownloadProgressHandler(ImageBrowserView browserView) {
        super(Looper.getMainLooper());
        this.browserView = browserView;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with other codes are ignored, and so is everything once the browser has no
        // download button.
        if (msg.what != MSG_PROGRESS || browserView.downloadButton == null) {
            return;
        }
        int percent = msg.arg1;
        // At 100 or more the button is hidden instead of showing a number; below that, arg1 42
        // shows "42%".
        if (percent >= 100) {
            browserView.downloadButton.setVisibility(View.GONE);
        } else {
            browserView.downloadButton.setText(percent + "%");
        }
    }
}
