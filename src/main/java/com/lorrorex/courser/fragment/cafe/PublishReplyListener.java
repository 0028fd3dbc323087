/*
 * Maps the server reply to a publish request onto the fragment. A success goes to onPostSuccess,
 * and a non-success status goes to onPostFailed with that status. A status that ResponseHandler
 * handles sets the PostFailed state and closes the waiting dialog.
 */
package com.lorrorex.courser.fragment.cafe;

import android.content.Context;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.PublishPostReplyData;

class PublishReplyListener implements Response.Listener<PublishPostReplyData> {
    final PublishBulletinFragment fragment;
    final Context context;

    PublishReplyListener(PublishBulletinFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onResponse(PublishPostReplyData data) {
        handleReply(data);
    }

    public void handleReply(PublishPostReplyData data) {
        if (data != null) {
            // handleStatus is checked first. When it returns true, onPostFailed is not called;
            // only the state changes and the dialog closes.
            if (ResponseHandler.handleStatus(context, data.status, data.error_info)) {
                fragment.setPublishState(PublishBulletinFragment.PublishState.PostFailed);
                // The dialog may be null or already closed, so both are checked before dismissing.
                if (fragment.waitingDialog != null && fragment.waitingDialog.isShowing()) {
                    fragment.waitingDialog.dismiss();
                }
                return;
            } else if (data != null && data.isSeccuss()) {
                fragment.onPostSuccess(data);
                return;
            } else if (data != null && data.getStatus() != ContractBase.STATUS_SUCCESS) {
                fragment.onPostFailed(data.getStatus());
                return;
            }
        }
        // Reached when the body is null, or when its status equals STATUS_SUCCESS but isSeccuss is
        // false. In those cases -1 stands for no usable status.
        fragment.onPostFailed(-1);
    }
}
