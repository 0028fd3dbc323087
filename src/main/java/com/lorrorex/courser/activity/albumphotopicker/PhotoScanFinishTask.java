/*
 * Main-thread follow-up to the photo scan: calls the activity's hideError and then
 * refreshSelection.
 */
package com.lorrorex.courser.activity.albumphotopicker;

/**
 * @desc 相册结束
 */
class PhotoScanFinishTask implements Runnable {
    final PhotoScanThread scanThread;

    PhotoScanFinishTask(PhotoScanThread scanThread) {
        this.scanThread = scanThread;
    }

    @Override
    public void run() {
        scanThread.activity.hideError();

        scanThread.activity.refreshSelection();
    }
}
