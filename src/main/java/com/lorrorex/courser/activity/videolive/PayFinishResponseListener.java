/*
 * Sends the pay-finish reply from the server to LiveDetailActivity's success handler or its
 * failure handler.
 */
package com.lorrorex.courser.activity.videolive;

import com.android.volley.Response;
import com.lorrorex.courser.model.contact.PayFinishData;

/**
 * 完成支付结果
 */
class PayFinishResponseListener implements Response.Listener<PayFinishData> {
    final LiveDetailActivity activity;

    PayFinishResponseListener(LiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(PayFinishData data) {
        // A null reply counts as a failure and reaches handlePayFinishFailed as null, just as a
        // network error does.
        if (data != null && data.isSeccuss()) {
            LiveDetailActivity.handlePayFinishSuccess(activity, data);
        } else {
            LiveDetailActivity.handlePayFinishFailed(activity, data);
        }
    }
}
