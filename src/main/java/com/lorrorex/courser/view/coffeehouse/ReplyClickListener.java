/*
 * Click handler for one row of a post's reply list that forwards the tapped reply, with the list's
 * comment, to the list's action listener.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.view.View;

import com.lorrorex.courser.model.contact.PostReplyInfo;

/**
 * A tapped reply becomes the target of a new reply (action 3).
 */
class ReplyClickListener implements View.OnClickListener {
    final PostReplyListView listView;
    final PostReplyInfo reply;

    ReplyClickListener(PostReplyListView listView, PostReplyInfo reply) {
        this.listView = listView;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        // With no action listener set, taps are ignored.
        if (listView.actionListener != null) {
            // The second argument is always null for this action.
            listView.actionListener.onAction(3, null, listView.commentInfo, reply);
        }
    }
}
