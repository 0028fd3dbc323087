package com.lorrorex.courser.activity.course;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VideoLocationErrorListener implements Response.ErrorListener {
    final CourseMainActivity activity;

    final int requestId;

    VideoLocationErrorListener(CourseMainActivity activity, int i) {
        this.activity = activity;
        requestId = i;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        activity.handleRequestError(volleyerror, requestId);
    }
}
