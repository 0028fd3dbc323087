/*
 * Reads the server's answer to deleting one reply and calls the activity's success or failure
 * handler for that reply.
 */
package com.lorrorex.courser.activity.cafe;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.PostReplyInfo;

/**
 * Answer to deleting a reply.
 */
class DeleteReplySuccessListener implements Response.Listener<ContractBase> {
    final CafeReplyMoreActivity activity;
    final PostReplyInfo replyInfo;

    DeleteReplySuccessListener(CafeReplyMoreActivity activity, PostReplyInfo replyInfo) {
        this.activity = activity;
        this.replyInfo = replyInfo;
    }

    @Override
    public void onResponse(ContractBase response) {
        // When handleStatus returns true the status is dealt with there, and neither handler runs.
        if (response != null && ResponseHandler.handleStatus(activity, response.status, response.error_info)) {
            return;
        }
        if (response != null && response.isSeccuss()) {
            activity.onDeleteSuccess(replyInfo);
        } else {
            // Reached for a null answer or one whose isSeccuss() is false.
            activity.onDeleteFailed(replyInfo);
        }
    }
}
