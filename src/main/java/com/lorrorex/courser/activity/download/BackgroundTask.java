package com.lorrorex.courser.activity.download;

/**
 * Measures the storage space once in the background and posts the label to the main thread.
 */
class BackgroundTask implements Runnable {
    final DownloadCourseActivity activity;

    BackgroundTask(DownloadCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.post(new StorageSpaceUpdater(activity, null));
    }
}
