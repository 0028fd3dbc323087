/*
 * Volley listener that stores fetched feedback tag types in GlobalData, but only when the response
 * passes ResponseHandler, has rpco 200 and carries a body.
 */
package com.lorrorex.courser.activity.course;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.FeedBackTypeTagData;

/**
 * Keeps the fetched feedback tag types globally; a failed status keeps the cached ones.
 */
class FeedbackTypeTagListener implements Response.Listener<FeedBackTypeTagData> {
    final CourseMainActivity activity;

    FeedbackTypeTagListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(FeedBackTypeTagData data) {
        // A null response stores nothing.
        if (data == null) {
            return;
        }
        // handleStatus is called with 0 as the status, followed by rpco and msg; if it returns
        // true, nothing is stored, even when rpco is 200.
        if (!ResponseHandler.handleStatus(activity, 0, data.rpco, data.msg)
                && data.rpco == 200 && data.body != null) {
            GlobalData.getInstance().setFeedBackTypeTagData(data);
        }
    }
}
