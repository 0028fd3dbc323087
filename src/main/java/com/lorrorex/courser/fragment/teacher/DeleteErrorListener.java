/*
 * Turns any Volley error into a call to the photo browser fragment's onDeleteFailed. The error
 * itself is not inspected or passed on.
 */
package com.lorrorex.courser.fragment.teacher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DeleteErrorListener implements Response.ErrorListener {
    final TeacherPhotoBrowserFragment fragment;

    DeleteErrorListener(TeacherPhotoBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.onDeleteFailed();
    }
}
