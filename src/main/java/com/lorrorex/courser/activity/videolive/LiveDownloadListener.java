/*
 * Receives callbacks from the handout DownloadTask started by LiveBuyDownloadClickListener. It
 * reacts only to progress and ignores state and index changes.
 */
package com.lorrorex.courser.activity.videolive;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.update.DownloadListener;

class LiveDownloadListener implements DownloadListener {

    final LiveBuyDownloadClickListener owner;

    LiveDownloadListener(final LiveBuyDownloadClickListener owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void onDownloadStateChanged(final int taskId,
            final boolean isDownloading) {
        // do nothing
    }

    @Override
    public void onDownloadProgress(final long downloadBytes,
            final long totalBytes, final int percent) {
        // Progress is posted to the main handler because it updates a view. The runnable gets this
        // listener so it can reach the activity through owner.owner.
        CourserApplication.getMainHandler().post(
                new LiveDownloadProgressRunnable(this, percent));
    }

    @Override
    public void onDownloadIndexChanged(final int idx) {
        // do nothing
    }
}
