/*
 * Volley error callback for reporting a failed payment: if the report itself fails, the user still
 * gets the pay-failed toast through onPayFailedToast.
 */
package com.lorrorex.courser.activity.pay;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 支付失败上报的请求失败
 */
class PayFailedErrorListener implements Response.ErrorListener {
    final PayActivity activity;

    PayFailedErrorListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.onPayFailedToast();
    }
}
