/*
 * Volley error callback for the cancel-payment request: a failure still calls
 * dismissDialogOnCancel, so the dialog closes whether or not the server was reached.
 */
package com.lorrorex.courser.activity.pay;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 取消支付的查询失败
 */
class PayCancelErrorListener implements Response.ErrorListener {
    final PayActivity activity;

    PayCancelErrorListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.dismissDialogOnCancel();
    }
}
