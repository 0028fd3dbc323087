/*
 * Volley error listener for a reply-report request. Whatever the error, it shows a centred error
 * toast with the fixed report-failed text; neither the error nor the stored reply is read.
 */
package com.lorrorex.courser.activity.cafe;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.model.contact.PostReplyInfo;
import com.lorrorex.courser.util.ToastManager;

class ReportReplyErrorCallback implements Response.ErrorListener {
    final CafeReplyMoreActivity activity;
    final PostReplyInfo replyInfo;

    ReportReplyErrorCallback(CafeReplyMoreActivity activity, PostReplyInfo replyInfo) {
        this.activity = activity;
        this.replyInfo = replyInfo;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastManager.getInstance().showToastCenter(activity, "举报失败", ToastManager.TOAST_TYPE.ERROR);
    }
}
