/*
 * Receives Volley request failures for a VideoHaltFeedbackView; a failure changes nothing in the
 * view.
 */
package com.lorrorex.courser.view.videolive;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class HaltFeedbackErrorListener implements Response.ErrorListener {
    final VideoHaltFeedbackView feedbackView;

    HaltFeedbackErrorListener(VideoHaltFeedbackView view) {
        feedbackView = view;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }
}
