/*
 * Loads the albums off the main thread and fills the activity's photo list with the first album's
 * photos, or sets isEmpty when there are none. It then clears the loading flag and posts a
 * LoadCompletedNotifier to the main handler.
 */
package com.lorrorex.courser.activity.albumphotopicker;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.view.widget.albumphotopicker.Album;

import java.util.List;

/**
 * @desc 本地相册加载线程
 */
class AlbumLoadThread extends Thread {
    final AlbumPhotoWallActivity activity;

    AlbumLoadThread(AlbumPhotoWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<Album> albumList = activity.albumManager.loadAlbums(true);

        activity.photoList.clear();
        //相册数据

        if (albumList != null && albumList.size() > 0) {
            //第一个相册的图片
            activity.photoList.addAll(albumList.get(0).photos);
        } else {
            activity.isEmpty = true;
        }

        // Cleared before the post, so code that runs from the notifier already sees loading as
        // false.
        activity.loading = false;
        //主线程
        CourserApplication.getMainHandler().post(new LoadCompletedNotifier(this));
    }
}
