package com.lorrorex.courser.activity.course;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VideoErrorListener implements Response.ErrorListener {
    final CourseMainActivity activity;
    final int requestId;

    VideoErrorListener(CourseMainActivity activity, int i) {
        this.activity = activity;
        requestId = i;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        activity.handleRequestError(volleyerror, requestId);
    }
}
