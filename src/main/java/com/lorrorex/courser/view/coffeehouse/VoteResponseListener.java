package com.lorrorex.courser.view.coffeehouse;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;

class VoteResponseListener implements Response.Listener<ContractBase> {
    final PostOptionView optionView;
    final int postId;

    VoteResponseListener(PostOptionView optionView, int postId) {
        this.optionView = optionView;
        this.postId = postId;
    }

    @Override
    public void onResponse(ContractBase result) {
        handleVoteResult(result);
    }

    public void handleVoteResult(ContractBase data) {
        // Acts only when handleStatus did not take the status. Success updates the post with
        // postId. Anything else, including null, shows a failure there.
        if (data == null || !ResponseHandler.handleStatus(optionView.getContext(), data.status, data.error_info)) {
            if (data != null && data.isSeccuss()) {
                optionView.onVoteSuccess(postId);
            } else {
                optionView.showVoteFailure(postId);
            }
        }
    }
}
