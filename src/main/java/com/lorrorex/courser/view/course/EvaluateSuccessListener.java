/*
 * Maps one ContractBase response for a fixed type to CourseEvaluateView's onEvaluateSuccess or
 * onEvaluateFailure. Failure reaches the same view method that EvaluateErrorListener uses for
 * Volley errors.
 */
package com.lorrorex.courser.view.course;

import com.android.volley.Response;
import com.lorrorex.courser.model.contact.ContractBase;

/**
 * The like or unlike request answered: success only when the server reports it.
 */
class EvaluateSuccessListener implements Response.Listener<ContractBase> {
    final CourseEvaluateView view;
    final CourseEvaluateView.EvaluateType type;

    EvaluateSuccessListener(CourseEvaluateView view, CourseEvaluateView.EvaluateType type) {
        this.view = view;
        this.type = type;
    }

    @Override
    public void onResponse(ContractBase response) {
        // A null body counts as failure, so each response produces exactly one callback.
        if (response != null && response.isSeccuss()) {
            view.onEvaluateSuccess(type);
        } else {
            view.onEvaluateFailure(type);
        }
    }
}
