/*
 * Volley error listener that turns any failed request into onEvaluateFailure on the view for the
 * type fixed at construction, whatever the VolleyError holds.
 */
package com.lorrorex.courser.view.course;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class EvaluateErrorListener implements Response.ErrorListener {
    final CourseEvaluateView view;
    final CourseEvaluateView.EvaluateType type;

    EvaluateErrorListener(CourseEvaluateView view, CourseEvaluateView.EvaluateType type) {
        this.view = view;
        this.type = type;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        view.onEvaluateFailure(type);
    }
}
