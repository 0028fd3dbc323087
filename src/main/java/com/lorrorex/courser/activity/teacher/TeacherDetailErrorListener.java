package com.lorrorex.courser.activity.teacher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed layout request leaves the default tabs; the next data load asks again.
 */
class TeacherDetailErrorListener implements Response.ErrorListener {
    final TeacherMainActivity activity;

    TeacherDetailErrorListener(TeacherMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.emptyHook();
    }
}
