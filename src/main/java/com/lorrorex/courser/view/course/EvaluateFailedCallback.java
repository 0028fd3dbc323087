/*
 * Volley error listener that reports any request failure to the EvaluateView as
 * notifyEvaluateFailed for the action fixed at construction; the error itself is not inspected.
 */
package com.lorrorex.courser.view.course;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class EvaluateFailedCallback implements Response.ErrorListener {
    final EvaluateView view;
    final EvaluateView.EvaluateAction action;

    EvaluateFailedCallback(EvaluateView view, EvaluateView.EvaluateAction action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        view.notifyEvaluateFailed(action);
    }
}
