/*
 * Volley error listener that, on any pay finish request failure, passes the stored payType to
 * CourseMainActivity.access$12400 and ignores the error.
 */
package com.lorrorex.courser.activity.course;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PayFinishErrorListener implements Response.ErrorListener {
    final CourseMainActivity activity;

    final int payType;

    PayFinishErrorListener(CourseMainActivity activity, int i) {
        this.activity = activity;
        payType = i;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        CourseMainActivity.access$12400(activity, payType);
    }
}
