/*
 * Volley listener that logs the video location response, stores it on the activity and hands it to
 * handleVideoLocation with the stored video id and the fixed arguments 0, false and 0.
 */
package com.lorrorex.courser.activity.course;

import com.android.volley.Response;
import com.lorrorex.courser.model.contact.VideoLocationResponse;
import com.lorrorex.courser.util.MyLogger;

class VideoLocationListener implements Response.Listener {
    final CourseMainActivity activity;
    final int videoId;

    VideoLocationListener(CourseMainActivity activity, int videoId) {
        this.activity = activity;
        this.videoId = videoId;
    }

    @Override
    public void onResponse(Object obj) {
        onVideoLocation((VideoLocationResponse) obj);
    }

    public void onVideoLocation(VideoLocationResponse response) {
        // The response is dereferenced for logging before anything else, so it has to be non-null.
        MyLogger.d("VideoLocation", response.toString() + "  videoId :" + videoId);
        activity.videoLocationResponse = response;
        activity.handleVideoLocation(response, videoId, 0, false, 0);
    }
}
