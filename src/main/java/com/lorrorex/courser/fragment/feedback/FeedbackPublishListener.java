/*
 * Volley success callback for publishing feedback. It casts the response to PublishPostReplyData
 * and routes it to the fragment's success path, its failure path or its error display.
 */
package com.lorrorex.courser.fragment.feedback;

import android.content.Context;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.PublishPostReplyData;

class FeedbackPublishListener implements Response.Listener {
    final FeedbackFragment fragment;
    final Context context;

    FeedbackPublishListener(FeedbackFragment outer, Context inContext) {
        fragment = outer;
        context = inContext;
    }

    @Override
    public void onResponse(Object o) {
        handlePublishResult((PublishPostReplyData) o);
    }

    public void handlePublishResult(PublishPostReplyData data) {
        // handleStatus is checked first. When it returns true, the PostFailed error is shown and a
        // showing loading dialog is closed, and neither onPostSuccess nor onPostFailed runs.
        if (data != null && ResponseHandler.handleStatus(context, data.status, data.error_info)) {
            fragment.showError(FeedbackFragment.PublishState.PostFailed);
            if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.dismiss();
            }
            return;
        }
        if (data != null && data.isSeccuss()) {
            fragment.onPostSuccess(data);
        } else if (data == null || data.getStatus() == ContractBase.STATUS_SUCCESS) {
            fragment.onPostFailed(-1);
        }else{
            fragment.onPostFailed(data.getStatus());
        }
    }
}
