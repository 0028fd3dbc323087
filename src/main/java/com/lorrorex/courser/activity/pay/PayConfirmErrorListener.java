/*
 * Volley error callback for the payment confirmation request: any failure is treated as no network
 * and calls the activity's onNoNetwork.
 */
package com.lorrorex.courser.activity.pay;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 支付确认请求失败
 */
class PayConfirmErrorListener implements Response.ErrorListener {
    final PayActivity activity;

    PayConfirmErrorListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.onNoNetwork();
    }
}
