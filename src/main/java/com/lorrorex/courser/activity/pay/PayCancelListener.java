/*
 * Handles the server's reply to a cancelled payment. A failure status goes to ResponseHandler
 * first. dismissDialogOnCancel then runs in every case, including success and a null reply.
 */
package com.lorrorex.courser.activity.pay;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.PayPrepareData;

/**
 * 用户取消支付后，服务器记下交易状态
 */
class PayCancelListener implements Response.Listener<PayPrepareData> {
    final PayActivity activity;

    PayCancelListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(PayPrepareData data) {
        if (data != null && !data.isSeccuss()) {
            ResponseHandler.handleStatus(activity, data.getStatus(), data.getErrorInfo());
        }
        activity.dismissDialogOnCancel();
    }
}
