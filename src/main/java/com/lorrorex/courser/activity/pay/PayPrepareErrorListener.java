/*
 * Volley error callback for the pre-order request: any failure calls PayActivity.onNoNetwork, the
 * same path that the confirm request's errors take.
 */
package com.lorrorex.courser.activity.pay;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 预下单请求失败
 */
class PayPrepareErrorListener implements Response.ErrorListener {
    final PayActivity activity;

    PayPrepareErrorListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.onNoNetwork();
    }
}
