/*
 * Handles a tap on a post's vote option. For a post already voted on it logs one event and shows
 * the result; otherwise it logs another event and submits the vote. Nothing happens when no post
 * is set.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.view.View;

import com.lorrorex.courser.CourserApplication;

class VoteClickListener implements View.OnClickListener {
    final PostOptionView optionView;

    VoteClickListener(PostOptionView optionView) {
        this.optionView = optionView;
    }

    @Override
    public void onClick(View v) {
        // 投票
        if (optionView.post != null) {
            if (optionView.post.isVoted()) {
                CourserApplication.getAnalytics().onEvent("VoteResult");
                optionView.showVoteResult();
            } else {
                CourserApplication.getAnalytics().onEvent("Vote");
                optionView.submitVote();
            }
        }
    }
}
