/*
 * Handles the feedback submission result on LiveActivity. It casts the Volley response and lets
 * ResponseHandler judge the status. It then either closes the submit dialog, reports an error, or
 * reports success.
 */
package com.lorrorex.courser.activity.videolive;

import android.content.Context;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.HelpFeedBackResultData;

class LiveFeedbackResponseListener implements Response.Listener {
    final LiveActivity activity;
    final Context      context;

    LiveFeedbackResponseListener(final LiveActivity activity,
            final Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onResponse(final Object response) {
        this.handleFeedbackResult((HelpFeedBackResultData)response);
    }

    public void handleFeedbackResult(final HelpFeedBackResultData data) {
        // When handleStatus returns true for non-null data, the only action is dismissing the
        // submit dialog. The isShowing check skips a dialog that is already closed.
        if (data != null && ResponseHandler.handleStatus(this.context, 0, data.rpco, data.msg)) {
            if (this.activity.submitDialog != null
                    && this.activity.submitDialog.isShowing()) {
                this.activity.submitDialog.dismiss();
            }

        } else {
            // Otherwise, null data or any rpco other than 200 goes to the error display, with msg
            // when data exists. Only 200 counts as success.
            if (data == null || data.rpco != 200) {
                this.activity.showLiveLoginError(data == null ? null : data.msg);

            } else {
                this.activity.onFeedbackSuccess(data);
            }
        }
    }
}
