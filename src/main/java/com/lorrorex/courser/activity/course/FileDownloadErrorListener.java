/*
 * Volley error listener for a course-page file download. Its handler is empty, so a failed
 * download produces no message and no state change.
 */
package com.lorrorex.courser.activity.course;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FileDownloadErrorListener implements Response.ErrorListener {
    final CourseMainActivity activity;

    FileDownloadErrorListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
