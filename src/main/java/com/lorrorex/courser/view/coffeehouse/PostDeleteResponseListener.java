/*
 * Turns the reply to a post-delete request into the header's delete success or failure callback.
 * Both callbacks use the post fixed at construction.
 */
package com.lorrorex.courser.view.coffeehouse;

import com.android.volley.Response;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.api.ResponseHandler;

class PostDeleteResponseListener implements Response.Listener<ContractBase> {
    final PostHeaderView headerView;
    final Post post;

    PostDeleteResponseListener(PostHeaderView headerView, Post post) {
        this.headerView = headerView;
        this.post = post;
    }

    @Override
    public void onResponse(ContractBase response) {
        handleResponse(response);
    }

    public void handleResponse(ContractBase base) {
        // A status handled by ResponseHandler ends processing with no callback. A null reply falls
        // through and counts as a failed delete.
        if (base != null && ResponseHandler.handleStatus(headerView.getContext(), base.status, base.error_info)) {
            return;
        }
        if (base != null && base.isSeccuss()) {
            headerView.onDeletePostSucceeded(post);
        } else {
            headerView.onDeletePostFailed(post);
        }
    }
}
