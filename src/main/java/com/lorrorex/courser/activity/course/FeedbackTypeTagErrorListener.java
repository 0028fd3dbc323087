package com.lorrorex.courser.activity.course;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.util.MyLogger;

/**
 * A failed tag fetch is only logged; the feedback panel then has no tags.
 */
class FeedbackTypeTagErrorListener implements Response.ErrorListener {
    final CourseMainActivity activity;

    FeedbackTypeTagErrorListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (error != null && error.getMessage() != null) {
            MyLogger.e("CourseMainActivity", error.getMessage());
        }
    }
}
