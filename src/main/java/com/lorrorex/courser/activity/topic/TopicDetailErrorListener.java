/*
 * Reacts to a failed Volley request on the topic detail page; the error itself is not inspected,
 * so every failure shows the NetworkNotAvailable error view.
 */
package com.lorrorex.courser.activity.topic;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

class TopicDetailErrorListener implements Response.ErrorListener {
    final TopicDetailActivity activity;

    TopicDetailErrorListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
    }
}
