/*
 * Turns the server reply for a post action into the header's success or failure callback.
 */
package com.lorrorex.courser.view.coffeehouse;

import com.android.volley.Response;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.api.ResponseHandler;

class PostActionResponseListener implements Response.Listener<ContractBase> {
    final PostHeaderView headerView;

    PostActionResponseListener(PostHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onResponse(ContractBase response) {
        handleResponse(response);
    }

    public void handleResponse(ContractBase base) {
        // A non-null reply whose status ResponseHandler handles stops here, and neither callback
        // runs. A null reply skips this check and counts as a failure below.
        if (base != null && ResponseHandler.handleStatus(headerView.getContext(), base.status, base.error_info)) {
            return;
        }
        // Success reports the header's currentPost. Failure calls onTopPostFailed with no
        // argument.
        if (base != null && base.isSeccuss()) {
            headerView.onPostSuccess(headerView.currentPost);
        } else {
            headerView.onTopPostFailed();
        }
    }
}
