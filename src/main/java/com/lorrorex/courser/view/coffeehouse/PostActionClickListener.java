/*
 * Routes taps on a post's action bar by view id. Praise and collection first toggle their state on
 * the action view. Each of the three actions then reports to the view's listener with its own
 * code.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;

class PostActionClickListener implements View.OnClickListener {
    final PostActionView actionView;

    PostActionClickListener(PostActionView actionView) {
        this.actionView = actionView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Codes passed to onAction are 2 for praise, 5 for collection and 1 for comment. In
            // both toggling cases the toggle runs before onAction.
            case R.id.post_action_praise_container:
                // 点赞
                actionView.togglePraise();
                if (actionView.actionListener != null) {
                    actionView.actionListener.onAction(2, actionView.post, null, null);
                }
                break;

            case R.id.post_action_collection_container:
                // 收藏
                CourserApplication.getAnalytics().onEvent("PostFavorite");
                actionView.toggleCollect();
                if (actionView.actionListener != null) {
                    actionView.actionListener.onAction(5, actionView.post, null, null);
                }
                break;

            // Comment has no local toggle. It only calls the listener, and does nothing when none
            // is set.
            case R.id.post_action_comment_container:
                // 评论
                if (actionView.actionListener != null) {
                    actionView.actionListener.onAction(1, actionView.post, null, null);
                }
                break;


        }
    }
}
