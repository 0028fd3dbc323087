/*
 * Volley listener that casts each response to HelpFeedBackResultData and routes it: when
 * ResponseHandler.handleStatus returns true the open feedback dialog is dismissed; otherwise a
 * result with rpco 200 goes to onFeedbackSuccess, and anything else, null included, goes to
 * onFeedbackError with the message or null.
 */
package com.lorrorex.courser.activity.course;

import android.content.Context;

import com.android.volley.Response;
import com.lorrorex.courser.model.contact.HelpFeedBackResultData;
import com.lorrorex.courser.api.ResponseHandler;

class FeedBackResponseListener  implements Response.Listener {
    final CourseMainActivity activity;

    final Context context;

    FeedBackResponseListener(CourseMainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onResponse(Object obj) {
        onFeedBackResult((HelpFeedBackResultData) obj);
    }

    public void onFeedBackResult(HelpFeedBackResultData result) {

        // handleStatus is consulted first, so a 200 result only reaches onFeedbackSuccess when it
        // returns false.
        if (result != null && ResponseHandler.handleStatus(context, 0, result.rpco,
                result.msg)) {
            if (activity.feedbackDialog != null && activity.feedbackDialog.isShowing()) {
                activity.feedbackDialog.dismiss();
            }
        }
        else if (result != null
                && result.rpco == 200) {
            activity.onFeedbackSuccess(result);
        }
        else {
            activity.onFeedbackError(result == null ? null : result.msg);
        }

    }
}
