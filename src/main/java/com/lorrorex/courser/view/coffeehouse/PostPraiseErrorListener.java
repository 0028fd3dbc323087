/*
 * Handles a failed praise request by ending the post's request bookkeeping and reporting the
 * failure to the action view, together with whether the request was adding a praise.
 */
package com.lorrorex.courser.view.coffeehouse;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.model.contact.Post;

class PostPraiseErrorListener implements Response.ErrorListener {
    final PostActionView.PraiseTask task;
    final Post post;
    final boolean praised;

    PostPraiseErrorListener(PostActionView.PraiseTask task, Post post, boolean praised) {
        this.task = task;
        this.post = post;
        this.praised = praised;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The clamp keeps the in-flight count at zero or above if it was already cleared, so 0
        // stays 0 instead of becoming -1.
        post.setPraiseRequestingCount(Math.max(0, post.getPraiseRequestingCount() - 1));
        task.actionView.onPraiseFailed(post, praised);
    }
}
