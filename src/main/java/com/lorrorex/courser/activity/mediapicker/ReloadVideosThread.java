/*
 * Worker thread that only posts a ReloadVideosRunnable to the main handler, so UI updates run on
 * the main thread.
 */
package com.lorrorex.courser.activity.mediapicker;

import com.lorrorex.courser.CourserApplication;

class ReloadVideosThread extends Thread {

    final MediaPickerActivity activity;

    ReloadVideosThread(MediaPickerActivity context) {
        this.activity = context;
    }

    @Override
    public void run() {
        CourserApplication.getMainHandler().post(new ReloadVideosRunnable(this));
    }
}
