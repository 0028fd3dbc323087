/*
 * Routes the reply for a request on the header's target item to the matching success or failure
 * callback. The target is checked in a fixed order: comment, then post, then message. A set
 * targetComment therefore wins even when targetPost is also set.
 */
package com.lorrorex.courser.view.coffeehouse;

import com.android.volley.Response;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.api.ResponseHandler;

class PostRefreshResponseListener implements Response.Listener<ContractBase> {
    final PostHeaderView headerView;

    PostRefreshResponseListener(PostHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onResponse(ContractBase response) {
        handleResponse(response);
    }

    public void handleResponse(ContractBase base) {
        // A non-null reply whose status ResponseHandler handles ends here with no callback. A null
        // reply takes the failure branch.
        if (base != null && ResponseHandler.handleStatus(headerView.getContext(), base.status, base.error_info)) {
            return;
        }

        if (base != null && base.isSeccuss()) {
            if (headerView.targetComment != null) {
                headerView.onDeleteCommentSucceeded(headerView.targetComment);
            } else if (headerView.targetPost != null) {
                headerView.onTopPostSucceeded(headerView.targetPost);
            } else {
                // Reached only when targetComment and targetPost are both null. targetMessage is
                // passed as it stands.
                headerView.onDeleteMessageSucceeded(headerView.targetMessage);
            }
        } else {
            if (headerView.targetComment != null) {
                headerView.onDeleteCommentFailed(headerView.targetComment);
            } else if (headerView.targetPost != null) {
                headerView.onPostFailure(headerView.targetPost);
            } else {
                headerView.onDeleteMessageFailed(headerView.targetMessage);
            }
        }
    }
}
