/*
 * Receives download callbacks and forwards only progress: each update is posted to the main
 * handler as a HandoutProgressRunnable carrying the percent, so the update runs on the main thread
 * rather than the thread that reported it. State changes and completion are ignored here.
 */
package com.lorrorex.courser.fragment.course;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.update.DownloadListener;

class DownloadProgressListener implements DownloadListener {

    final DownloadButtonListener downloadButtonListener;

    DownloadProgressListener(DownloadButtonListener downloadButtonListener) {
        this.downloadButtonListener = downloadButtonListener;
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onProgress(long soFarBytes, long totalBytes, int percent) {
        CourserApplication.getMainHandler().post(new HandoutProgressRunnable(this, percent));
    }

    @Override
    public void onComplete(int status, boolean result) {
    }
}
