/*
 * Volley error callback for the balance query. It does nothing, so the balance already held stays
 * in place and no error is shown.
 */
package com.lorrorex.courser.activity.pay;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 余额查询失败
 */
class PayBalanceErrorListener implements Response.ErrorListener {
    final PayActivity activity;

    PayBalanceErrorListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // 余额刷新失败时保留原来的余额，下次进入时再取
    }
}
