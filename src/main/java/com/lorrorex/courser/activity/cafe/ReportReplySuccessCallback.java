/*
 * Volley success listener for a reply report: it first lets ResponseHandler act on the status,
 * then shows either a success toast or a failure toast.
 */
package com.lorrorex.courser.activity.cafe;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.PostReplyInfo;
import com.lorrorex.courser.util.ToastManager;

/**
 * Answer to reporting a reply.
 */
class ReportReplySuccessCallback implements Response.Listener<ContractBase> {
    final CafeReplyMoreActivity activity;
    final PostReplyInfo replyInfo;

    ReportReplySuccessCallback(CafeReplyMoreActivity activity, PostReplyInfo replyInfo) {
        this.activity = activity;
        this.replyInfo = replyInfo;
    }

    @Override
    public void onResponse(ContractBase response) {
        // When handleStatus returns true, the status has been dealt with there and no toast
        // follows; a null response skips this check.
        if (response != null && ResponseHandler.handleStatus(activity, response.status, response.error_info)) {
            return;
        }
        // A null response, or one where isSeccuss is false, falls through to the failure toast.
        if (response != null && response.isSeccuss()) {
            ToastManager.getInstance().showToastCenter(activity, "举报成功", ToastManager.TOAST_TYPE.DONE);
        } else {
            ToastManager.getInstance().showToastCenter(activity, "举报失败", ToastManager.TOAST_TYPE.ERROR);
        }
    }
}
