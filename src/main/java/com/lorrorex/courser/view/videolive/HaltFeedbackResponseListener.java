/*
 * Receives Volley success responses for a VideoHaltFeedbackView, casts each to ContractBase and
 * passes it to handleResponse, which takes no action.
 */
package com.lorrorex.courser.view.videolive;

import com.android.volley.Response;
import com.lorrorex.courser.model.contact.ContractBase;

class HaltFeedbackResponseListener implements Response.Listener {
    final VideoHaltFeedbackView feedbackView;

    HaltFeedbackResponseListener(VideoHaltFeedbackView view) {
        feedbackView = view;
    }

    @Override
    public void onResponse(Object object) {
        // The cast throws ClassCastException if the response is not a ContractBase.
        handleResponse((ContractBase) object);
    }

    public void handleResponse(ContractBase object) {

    }
}
