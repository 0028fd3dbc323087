package com.lorrorex.courser.activity.mediapicker;

/**
 * 扫描完本地视频后在主线程上刷新列表
 */
class LoadVideosRunnable implements Runnable {

    final LoadVideosThread thread;

    LoadVideosRunnable(LoadVideosThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.activity.hideError();
        thread.activity.refreshAdapter();
    }
}
