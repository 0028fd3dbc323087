/*
 * Reports the result of collecting or uncollecting a post to the collect task's action view. It
 * passes the post and flag fixed when the request was made, and exactly one of onCollectToggled or
 * onCollectFailed runs for each reply.
 */
package com.lorrorex.courser.view.coffeehouse;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.Post;

class PostFavoriteResponseListener implements Response.Listener<ContractBase> {
    final PostActionView.CollectTask task;
    final Post post;
    final boolean favorite;

    PostFavoriteResponseListener(PostActionView.CollectTask task, Post post, boolean favorite) {
        this.task = task;
        this.post = post;
        this.favorite = favorite;
    }

    @Override
    public void onResponse(ContractBase result) {
        handleFavoriteResult(result);
    }

    public void handleFavoriteResult(ContractBase data) {
        // Success confirms the toggle. Anything else, including null and a status that
        // handleStatus takes, reports failure with the same post and flag.
        if (data == null || !ResponseHandler.handleStatus(task.actionView.getContext(), data.status, data.error_info)) {
            // A null reply skips handleStatus entirely and goes straight to onCollectFailed.
            if (data != null && data.isSeccuss()) {
                task.actionView.onCollectToggled(post, favorite);
            } else {
                task.actionView.onCollectFailed(post, favorite);
            }
        } else {
            task.actionView.onCollectFailed(post, favorite);
        }
    }
}
