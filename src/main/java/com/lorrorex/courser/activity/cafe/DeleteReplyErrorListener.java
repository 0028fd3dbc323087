/*
 * Sends any network error from deleting a reply down the activity's delete-failed path for that
 * reply.
 */
package com.lorrorex.courser.activity.cafe;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.model.contact.PostReplyInfo;

class DeleteReplyErrorListener implements Response.ErrorListener {
    final CafeReplyMoreActivity activity;
    /**
     * The reply the request was made for, so the activity knows which one failed.
     */
    final PostReplyInfo replyInfo;

    DeleteReplyErrorListener(CafeReplyMoreActivity activity, PostReplyInfo replyInfo) {
        this.activity = activity;
        this.replyInfo = replyInfo;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.onDeleteFailed(replyInfo);
    }
}
