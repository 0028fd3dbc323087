/*
 * Any Volley error on a follow request makes the teacher list fragment show its operation-failed
 * feedback. The error is not inspected.
 */
package com.lorrorex.courser.fragment.teacher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FollowErrorListener implements Response.ErrorListener {
    final TeacherListFragment fragment;

    FollowErrorListener(TeacherListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.showOperationFailed();
    }
}
