/*
 * Handles the payment status query reply. If it carries a failure status and
 * ResponseHandler.handleStatus returns true, the activity shows its load error. In every other
 * case, including success and null, the data goes to onPayFailed.
 */
package com.lorrorex.courser.activity.pay;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.PayPrepareData;

/**
 * 支付结果未知时查询订单状态：提示未支付
 */
class QueryPayStatusSuccessListener implements Response.Listener<PayPrepareData> {
    final ProductPayActivity activity;

    QueryPayStatusSuccessListener(ProductPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(PayPrepareData data) {
        if (data != null && !data.isSeccuss() && ResponseHandler.handleStatus(activity, data.getStatus(), data.getErrorInfo())) {
            activity.onLoadError();
        } else {
            activity.onPayFailed(data);
        }
    }
}
