/*
 * Handles the server's reply to a failure report. If the reply has a failure status and
 * handleStatus returns true, the dialog just closes and the button is enabled again. Otherwise an
 * illegal-order reply calls onPayRejected, and anything else, including success and null, shows
 * the pay-failed toast.
 */
package com.lorrorex.courser.activity.pay;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.PayPrepareData;

/**
 * 支付失败已上报服务器：提示失败
 */
class PayFailedListener implements Response.Listener<PayPrepareData> {
    final PayActivity activity;

    PayFailedListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(PayPrepareData data) {
        if (data != null && !data.isSeccuss() && ResponseHandler.handleStatus(activity, data.getStatus(), data.getErrorInfo())) {
            activity.dismissDialogEnableButton();
        } else if (data != null && data.isIllegalOrder()) {
            activity.onPayRejected();
        } else {
            activity.onPayFailedToast();
        }
    }
}
