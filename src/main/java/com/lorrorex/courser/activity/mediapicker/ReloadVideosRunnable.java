/*
 * Main-thread step that hides the activity's error view and refreshes its grid adapter.
 */
package com.lorrorex.courser.activity.mediapicker;

class ReloadVideosRunnable implements Runnable {

    final ReloadVideosThread thread;

    ReloadVideosRunnable(ReloadVideosThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.activity.hideError();
        thread.activity.refreshAdapter();
    }
}
