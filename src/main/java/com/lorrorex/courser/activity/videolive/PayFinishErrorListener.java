package com.lorrorex.courser.activity.videolive;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed request is reported as an unknown payment failure.
 */
class PayFinishErrorListener implements Response.ErrorListener {
    final LiveDetailActivity activity;

    PayFinishErrorListener(LiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LiveDetailActivity.handlePayFinishFailed(activity, null);
    }
}
