package com.lorrorex.courser.activity.course;

import com.android.volley.Response;
import com.lorrorex.courser.model.contact.PayFinishData;
import com.lorrorex.courser.api.ResponseHandler;

class PayFinishResponseListener implements Response.Listener {
    final CourseMainActivity activity;

    final int videoId;

    PayFinishResponseListener(CourseMainActivity activity, int videoId) {
        this.activity = activity;
        this.videoId = videoId;
    }

    @Override
    public void onResponse(Object obj) {
        handlePayFinish((PayFinishData) obj);
    }

    public void handlePayFinish(PayFinishData payfinishdata) {
        if (payfinishdata != null && payfinishdata.isSeccuss()) {
            activity.onPayWithVideoLocation(payfinishdata.getRealVideoId(), videoId,
                    payfinishdata.getDiamondBalance());
        } else {
            if (payfinishdata != null) {
                ResponseHandler.handleStatus(activity, payfinishdata.getStatus(),
                        payfinishdata.getErrorInfo());
            }
            activity.handleNullError(videoId);
        }
    }
}
