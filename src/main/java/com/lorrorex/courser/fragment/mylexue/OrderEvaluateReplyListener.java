/*
 * Handles the server reply to posting an order evaluation. A reply that ResponseHandler handles
 * marks the post as failed and closes the progress dialog; a successful one goes to onPostSuccess
 * and posts RefreshOrderListEvent on the default EventBus; a non-success status goes to
 * onPostError with that status; the remaining cases end in onPostError(-1).
 */
package com.lorrorex.courser.fragment.mylexue;

import android.content.Context;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.RefreshOrderListEvent;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.CourseEvaluateReplyData;

import de.greenrobot.event.EventBus;

class OrderEvaluateReplyListener implements Response.Listener<CourseEvaluateReplyData> {
    final OrderEvaluateFragment fragment;
    final Context context;

    OrderEvaluateReplyListener(OrderEvaluateFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onResponse(CourseEvaluateReplyData response) {
        handleReply(response);
    }

    public void handleReply(CourseEvaluateReplyData data) {
        if (data != null) {
            if (ResponseHandler.handleStatus(context, data.status, data.error_info)) {
                fragment.setPostStatus(OrderEvaluateFragment.PostStatus.PostFailed);
                // Dismisses only when the dialog exists and is showing, so a null or hidden dialog
                // is left alone.
                if ((fragment.progressDialog != null) && fragment.progressDialog.isShowing()) {
                    fragment.progressDialog.dismiss();
                }
                return;
            }
            if (data != null && data.isSeccuss()) {
                fragment.onPostSuccess(data);
                EventBus.getDefault().post(new RefreshOrderListEvent());
                return;
            }
            if (data != null && data.getStatus() != ContractBase.STATUS_SUCCESS) {
                fragment.onPostError(data.getStatus());
                return;
            }
        }

        // Reached for a null reply, or for a reply whose status equals STATUS_SUCCESS yet fails
        // isSeccuss.
        fragment.onPostError(-1);
    }
}
