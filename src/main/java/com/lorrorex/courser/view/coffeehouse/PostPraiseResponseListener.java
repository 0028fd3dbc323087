package com.lorrorex.courser.view.coffeehouse;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.util.NewMsgDBUtils;

/**
 * The praise request has ended: the in-flight count drops; a refusal is reported to the view, and a
 * praise added to someone else's post messages its author.
 */
class PostPraiseResponseListener implements Response.Listener<ContractBase> {
    final PostActionView.PraiseTask task;
    final Post post;
    final boolean praised;

    PostPraiseResponseListener(PostActionView.PraiseTask task, Post post, boolean praised) {
        this.task = task;
        this.post = post;
        this.praised = praised;
    }

    @Override
    public void onResponse(ContractBase data) {
        post.setPraiseRequestingCount(Math.max(0, post.getPraiseRequestingCount() - 1));
        if (data == null || !ResponseHandler.handleStatus(task.actionView.getContext(), data.status, data.error_info)) {
            if (data == null || !data.isSeccuss()) {
                task.actionView.onPraiseFailed(post, praised);
            } else if (praised && !(post.user_id + "").equals(SignInUser.getInstance().getUserId())) {
                // Adding a praise to someone else's post messages its author, as for a comment.
                NewMsgDBUtils.getInstance().sendPraisedPostMessage(post);
            }
        }
    }
}
