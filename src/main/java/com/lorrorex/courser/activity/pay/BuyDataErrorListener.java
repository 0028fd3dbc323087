/*
 * Volley error callback for loading ProductPayActivity's order data: any failure calls
 * onNetworkUnavailable, whatever the VolleyError holds.
 */
package com.lorrorex.courser.activity.pay;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 下单信息加载失败：显示网络错误
 */
class BuyDataErrorListener implements Response.ErrorListener {
    final ProductPayActivity activity;

    BuyDataErrorListener(ProductPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.onNetworkUnavailable();
    }
}
