/*
 * On a network error for a comment praise request, calls notifyPraiseChanged on the task's action
 * view. It passes the same comment and praised flag the request was built with, matching
 * PostCommentPraiseResponseListener's path for a failed reply.
 */
package com.lorrorex.courser.view.coffeehouse;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.model.contact.PostCommentInfo;

class PostCommentPraiseErrorListener implements Response.ErrorListener {
    final PostCommentActionView.PraiseTask task;
    final PostCommentInfo commentInfo;
    final boolean praised;

    PostCommentPraiseErrorListener(PostCommentActionView.PraiseTask task, PostCommentInfo commentInfo, boolean praised) {
        this.task = task;
        this.commentInfo = commentInfo;
        this.praised = praised;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        task.actionView.notifyPraiseChanged(commentInfo, praised);
    }

}
