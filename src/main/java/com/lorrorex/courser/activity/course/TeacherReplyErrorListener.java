/*
 * Volley error callback paired with the teacher-reply request of CourseMainActivity; it keeps a
 * reference to that activity.
 */
package com.lorrorex.courser.activity.course;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TeacherReplyErrorListener implements Response.ErrorListener {
    final CourseMainActivity activity;

    TeacherReplyErrorListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }
}
