/*
 * Volley error callback for a vote request. It tells the option view the vote failed, the same
 * call VoteResponseListener makes for a failed reply.
 */
package com.lorrorex.courser.view.coffeehouse;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VoteErrorListener implements Response.ErrorListener {
    final PostOptionView optionView;
    final int postId;

    VoteErrorListener(PostOptionView optionView, int postId) {
        this.optionView = optionView;
        this.postId = postId;
    }

    /**
     * Reports failure for the same post id as the request.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        optionView.showVoteFailure(postId);
    }
}
