/*
 * Volley error listener for the feedback submission. A non-null error's message, which may itself
 * be null, goes to the activity's showLiveLoginError.
 */
package com.lorrorex.courser.activity.videolive;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LiveFeedbackErrorListener implements Response.ErrorListener {
    final LiveActivity activity;

    LiveFeedbackErrorListener(final LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        if (error != null) {
            this.activity.showLiveLoginError(error.getMessage());
        }
    }
}
