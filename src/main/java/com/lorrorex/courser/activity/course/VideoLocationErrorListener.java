/*
 * Volley error listener for the video location request; it passes the error and the stored video
 * id to handleRequestError, the same call VideoErrorListener makes.
 */
package com.lorrorex.courser.activity.course;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VideoLocationErrorListener implements Response.ErrorListener {
    final CourseMainActivity activity;

    final int videoId;

    VideoLocationErrorListener(CourseMainActivity activity, int videoId) {
        this.activity = activity;
        this.videoId = videoId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.handleRequestError(error, videoId);
    }
}
