/*
 * Volley error callback that reports any request failure to FeedbackFragment as onPostFailed(-1),
 * without using the VolleyError details.
 */
package com.lorrorex.courser.fragment.feedback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FeedbackErrorListener implements Response.ErrorListener {
    final FeedbackFragment fragment;

    FeedbackErrorListener(FeedbackFragment outer) {
        fragment = outer;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        fragment.onPostFailed(-1);
    }
}
