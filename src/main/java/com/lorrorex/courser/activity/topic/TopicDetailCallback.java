/*
 * Receives the topic detail reply for TopicDetailActivity. onResponse casts the raw Volley
 * response to TopicDetail and passes it to showDetail, which hides the error view and renders the
 * page only on success.
 */
package com.lorrorex.courser.activity.topic;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.TopicDetail;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

class TopicDetailCallback implements Response.Listener {
    final TopicDetailActivity activity;

    TopicDetailCallback(TopicDetailActivity act) {
        activity = act;
    }

    @Override
    public void onResponse(Object response) {
        // The cast assumes the model delivers a TopicDetail; any other type throws
        // ClassCastException.
        TopicDetailCallback.this.showDetail((TopicDetail) response);
    }

    public void showDetail(TopicDetail response) {
        // A null reply, or a status other than STATUS_SUCCESS, leaves the loading state in place.
        // Only when ResponseHandler.handleStatus returns true for that status is the
        // network-unavailable state shown.
        if (response == null || response.status != ContractBase.STATUS_SUCCESS) {
            if (response != null && ResponseHandler.handleStatus(activity, response.getStatus(), response.getErrorInfo())) {
                activity.showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
            }
        } else {
            activity.hideError();
            activity.showTopicDetail(response);
        }
    }
}
