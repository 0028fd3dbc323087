/*
 * Volley listener for the pay finish request: a successful result passes its real video id, the
 * payType and the new diamond balance to CourseMainActivity.access$10700, while a null or failed
 * result has its status handled when present and then goes to access$12400, the same call
 * PayFinishErrorListener makes.
 */
package com.lorrorex.courser.activity.course;

import com.android.volley.Response;
import com.lorrorex.courser.model.contact.PayFinishData;
import com.lorrorex.courser.api.ResponseHandler;

class PayFinishResponseListener implements Response.Listener {
    final CourseMainActivity activity;

    final int payType;

    PayFinishResponseListener(CourseMainActivity activity, int i) {
        this.activity = activity;
        payType = i;
    }

    @Override
    public void onResponse(Object obj) {
        handlePayFinish((PayFinishData) obj);
    }

    public void handlePayFinish(PayFinishData payfinishdata) {
        if (payfinishdata != null && payfinishdata.isSeccuss()) {
            CourseMainActivity.access$10700(activity, payfinishdata.getRealVideoId(), payType,
                    payfinishdata.getDiamondBalance());
        } else {
            // Status is only handled when a result exists, but the failure call runs either way.
            if (payfinishdata != null) {
                ResponseHandler.handleStatus(activity, payfinishdata.getStatus(),
                        payfinishdata.getErrorInfo());
            }
            CourseMainActivity.access$12400(activity, payType);
        }
    }
}
