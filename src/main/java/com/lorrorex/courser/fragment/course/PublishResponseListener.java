/*
 * Receives the parsed reply to a comment post and routes it to the evaluation fragment. It lets
 * ResponseHandler handle the status first, then reports success, a server status code, or a
 * generic -1 failure.
 */
package com.lorrorex.courser.fragment.course;

import android.content.Context;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.CourseEvaluateReplyData;

class PublishResponseListener implements Response.Listener<CourseEvaluateReplyData> {
    final CourseEvaluateFragment fragment;
    final Context context;
    PublishResponseListener(CourseEvaluateFragment f, Context c) {
        fragment = f;
        context = c;
    }

    @Override
    public void onResponse(CourseEvaluateReplyData response) {
        handleResponse(response);
    }

    public void handleResponse(CourseEvaluateReplyData response) {

        if (response != null) {
            // When ResponseHandler takes over the status, the fragment is only marked failed and
            // its loading dialog closed. onPublishFailed is not called, so no failure toast is
            // added here.
            if (ResponseHandler.handleStatus(context, response.status, response.error_info)) {
                fragment.setState(CourseEvaluateFragment.PublishState.PostFailed);
                if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                    fragment.loadingDialog.dismiss();
                }

                return;
            }

            if (response != null && response.isSeccuss()) {
                fragment.onPublishSuccess(response);
                return;
            } else if (response != null && response.getStatus() != ContractBase.STATUS_SUCCESS) {
                fragment.onPublishFailed(response.getStatus());
                return;
            }
        }
        // Reached for a null reply, and for a reply whose status equals STATUS_SUCCESS while
        // isSeccuss() is false; both count as failures with code -1.
        fragment.onPublishFailed(-1);
    }
}
