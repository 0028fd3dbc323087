package com.lorrorex.courser.activity.mediapicker;

import android.util.Log;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.contact.VideoBean;

import java.util.List;

/**
 * Scans local videos off the main thread and refills the shared list in place, then posts
 * LoadVideosRunnable to the main handler.
 */
class LoadVideosThread extends Thread {

    final MediaPickerActivity activity;

    LoadVideosThread(MediaPickerActivity context) {
        this.activity = context;
    }

    @Override
    public void run() {
        List<VideoBean> videos = activity.queryLocalVideos();
        activity.videos.clear();
        if (videos != null && videos.size() > 0) {
            activity.videos.addAll(videos);
        } else {
            activity.loading = true;
        }
        if (activity.videos != null) {
            for (VideoBean video : activity.videos) {
                Log.e("shipin", video.getName() + "----" + video.getVoiceurl() + "----" + video.getThumbImage());
            }
        }
        // Cleared before the post, so any later completion event takes the reload branch in
        // onEvent.
        activity.loading = false;
        CourserApplication.getMainHandler().post(new LoadVideosRunnable(this));
    }
}
