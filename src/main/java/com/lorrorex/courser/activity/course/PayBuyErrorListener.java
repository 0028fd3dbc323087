/*
 * Volley error listener that, on any buy request failure, passes the stored payType to
 * CourseMainActivity.access$12100 and ignores the error itself.
 */
package com.lorrorex.courser.activity.course;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PayBuyErrorListener implements Response.ErrorListener {
    final CourseMainActivity activity;

    final int payType;

    PayBuyErrorListener(CourseMainActivity activity, int i) {
        this.activity = activity;
        payType = i;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        CourseMainActivity.access$12100(activity, payType);
    }
}
