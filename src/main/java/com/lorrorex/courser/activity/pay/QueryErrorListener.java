/*
 * Volley error callback for the transaction query: any failure calls onPrepareError, with null in
 * place of reply data.
 */
package com.lorrorex.courser.activity.pay;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 取消支付后的交易查询失败
 */
class QueryErrorListener implements Response.ErrorListener {
    final ProductPayActivity activity;

    QueryErrorListener(ProductPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.onPrepareError(null);
    }
}
