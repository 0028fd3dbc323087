/*
 * Posted with the videos found by LoadVideosThread. It replaces the activity's list with them,
 * hides the error view and refreshes the adapter.
 */
package com.lorrorex.courser.activity.mediapicker;

import com.lorrorex.courser.model.contact.VideoBean;

import java.util.List;

/**
 * 扫描完本地视频后在主线程上刷新列表
 */
class LoadVideosRunnable implements Runnable {

    final LoadVideosThread thread;
    final List<VideoBean> videos;

    LoadVideosRunnable(LoadVideosThread thread, List<VideoBean> videos) {
        this.thread = thread;
        this.videos = videos;
    }

    @Override
    public void run() {
        // Because the list is cleared before anything is added, a null result leaves it empty
        // instead of stale.
        thread.activity.videos.clear();
        if (videos != null) {
            thread.activity.videos.addAll(videos);
        }
        thread.activity.hideError();
        thread.activity.refreshAdapter();
    }
}
