/*
 * Any Volley error on a praise request is reported to the photo browser fragment through
 * onPraiseFailed. The error is not inspected.
 */
package com.lorrorex.courser.fragment.teacher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PraiseErrorListener implements Response.ErrorListener {
    final TeacherPhotoBrowserFragment fragment;

    PraiseErrorListener(TeacherPhotoBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.onPraiseFailed();
    }
}
