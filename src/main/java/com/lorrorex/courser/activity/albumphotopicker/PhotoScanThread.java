/*
 * Off the main thread, syncs the activity's selection state and updates the photo adapter's data.
 * It then posts a PhotoScanFinishTask to the main handler.
 */
package com.lorrorex.courser.activity.albumphotopicker;

import com.lorrorex.courser.CourserApplication;

/**
 * @desc 图片扫描线程
 */
class PhotoScanThread extends Thread {
    final AlbumPhotoWallActivity activity;

    PhotoScanThread(AlbumPhotoWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //同步选择
        activity.syncSelectedState();

        activity.photoAdapter.updateData();
        //主线程执行
        CourserApplication.getMainHandler().post(new PhotoScanFinishTask(this));
    }
}
