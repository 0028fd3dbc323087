package com.lorrorex.courser.view.coffeehouse;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VoteErrorListener implements Response.ErrorListener {
    final PostOptionView optionView;
    final int position;

    VoteErrorListener(PostOptionView optionView, int position) {
        this.optionView = optionView;
        this.position = position;
    }

    /**
     * Reports failure for the same option position as the request.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        optionView.showVoteFailure(position);
    }
}
