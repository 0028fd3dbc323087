/*
 * Maps one ContractBase response for a fixed action to EvaluateView's notifyEvaluateSuccess or
 * notifyEvaluateFailed. Failure reaches the same view method that EvaluateFailedCallback uses for
 * Volley errors.
 */
package com.lorrorex.courser.view.course;

import com.android.volley.Response;
import com.lorrorex.courser.model.contact.ContractBase;

/**
 * The like or unlike request answered: success only when the server reports it.
 */
class EvaluateSuccessCallback implements Response.Listener<ContractBase> {
    final EvaluateView view;
    final EvaluateView.EvaluateAction action;

    EvaluateSuccessCallback(EvaluateView view, EvaluateView.EvaluateAction action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public void onResponse(ContractBase response) {
        // A null body counts as failure, so each response produces exactly one notify call.
        if (response != null && response.isSeccuss()) {
            view.notifyEvaluateSuccess(action);
        } else {
            view.notifyEvaluateFailed(action);
        }
    }
}
