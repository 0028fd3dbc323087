/*
 * Handles the order response on the live detail page.
 */
package com.lorrorex.courser.activity.videolive;

import com.android.volley.Response;
import com.lorrorex.courser.model.contact.LiveDetailData;
import com.lorrorex.courser.model.contact.PayBuyData;

/**
 * 报名下单结果：成功后完成支付，失败交给 onBuyFailed
 */
class BuyResponseListener implements Response.Listener<PayBuyData> {
    final LiveDetailActivity activity;
    final LiveDetailData liveDetail;

    BuyResponseListener(LiveDetailActivity activity, LiveDetailData liveDetail) {
        this.activity = activity;
        this.liveDetail = liveDetail;
    }

    @Override
    public void onResponse(PayBuyData data) {
        // A null body is treated as a request error rather than a failed purchase; otherwise
        // isSeccuss picks between the static success and failure handlers, and each one receives
        // the activity and the data.
        if (data == null) {
            activity.onRequestError();
        } else if (data.isSeccuss()) {
            LiveDetailActivity.handleBuySuccess(activity, data);
        } else {
            LiveDetailActivity.handleBuyFailed(activity, data);
        }
    }
}
