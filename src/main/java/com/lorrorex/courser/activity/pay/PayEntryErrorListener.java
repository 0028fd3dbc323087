/*
 * Volley error callback for the recharge entry request: every failure calls showNetworkError on
 * PayActivity, whatever the error type.
 */
package com.lorrorex.courser.activity.pay;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 充值入口加载失败：显示网络错误
 */
class PayEntryErrorListener implements Response.ErrorListener {
    final PayActivity activity;

    PayEntryErrorListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showNetworkError();
    }
}
