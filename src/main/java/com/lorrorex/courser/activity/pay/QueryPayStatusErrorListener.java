/*
 * Volley error callback for the payment status query: every failure calls onPayFailed with null,
 * the method the success listener calls with real data.
 */
package com.lorrorex.courser.activity.pay;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 支付状态查询失败：提示支付失败
 */
class QueryPayStatusErrorListener implements Response.ErrorListener {
    final ProductPayActivity activity;

    QueryPayStatusErrorListener(ProductPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.onPayFailed(null);
    }
}
