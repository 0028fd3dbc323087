/*
 * Handles the server reply to publishing the uploaded story. A reply that ResponseHandler handles
 * sets PostFailed and posts a refresh event; rpco 200 clears tokenReady, shows the share button
 * when a share URL exists, clears fileIds and opens a success dialog whose buttons
 * WebUploadDialogListener handles; other rpco values report the reply's status, and a null reply
 * reports -1.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.UploadPostReplyData;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.view.widget.CustomDialog;

class WebUploadPostReplyListener implements Response.Listener<UploadPostReplyData> {
    final WebUploadFileFragment fragment;
    final Context context;

    WebUploadPostReplyListener(WebUploadFileFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onResponse(UploadPostReplyData response) {
        handleReply(response);
    }

    public void handleReply(UploadPostReplyData data) {
        if (data != null) {
            // This overload also receives rpco, so the status check sees both codes.
            if (ResponseHandler.handleStatus(context, data.status, data.rpco, data.error_info)) {
                fragment.setState(WebUploadFileFragment.PublishState.PostFailed);
                fragment.postRefreshEvent();
                return;
            }
            if (data != null && data.rpco == 200) {
                fragment.tokenReady = false;
                if (!TextUtils.isEmpty(fragment.storyShareUrl)) {
                    fragment.shareButton.setVisibility(View.VISIBLE);
                }
                if (fragment.fileIds != null)
                    fragment.fileIds.clear();
                CustomDialog dialog = DialogUtils.storyDialogMessage(fragment.getActivity(), "提交成功！", null, new WebUploadDialogListener(this, data));
                // With both settings off, back presses and outside taps cannot close the dialog,
                // and the user must press a button.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                return;
            } else if (data != null && data.rpco != 200) {
                // Passes getStatus(), not rpco, to onPublishError.
                fragment.onPublishError(data.getStatus());
                return;
            }
        }

        // Reached only when the reply is null, since every non-null reply returns above.
        fragment.onPublishError(-1);
    }
}
