/*
 * Volley error listener that forwards a non-null error's message to the activity's feedback error
 * handler; a null error is ignored.
 */
package com.lorrorex.courser.activity.course;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorMessageListener implements Response.ErrorListener{
    final CourseMainActivity activity;

    ErrorMessageListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (error != null) {
            activity.onFeedbackError(error.getMessage());
        }
    }
}
