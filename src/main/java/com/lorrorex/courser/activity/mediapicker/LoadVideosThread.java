package com.lorrorex.courser.activity.mediapicker;

import android.util.Log;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.contact.VideoBean;

import java.util.List;

/**
 * Scans local videos off the main thread, then posts LoadVideosRunnable to the main handler, which
 * refills the shared list in place.
 */
class LoadVideosThread extends Thread {

    final MediaPickerActivity activity;

    LoadVideosThread(MediaPickerActivity context) {
        this.activity = context;
    }

    @Override
    public void run() {
        List<VideoBean> videos = activity.queryLocalVideos();
        if (videos == null || videos.size() == 0) {
            activity.loading = true;
        }
        if (videos != null) {
            for (VideoBean video : videos) {
                Log.e("shipin", video.getName() + "----" + video.getVoiceurl() + "----" + video.getThumbImage());
            }
        }
        // Cleared before the post, so any later completion event takes the reload branch in
        // onEvent.
        activity.loading = false;
        CourserApplication.getMainHandler().post(new LoadVideosRunnable(this, videos));
    }
}
