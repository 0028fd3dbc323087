/*
 * Sets the comment entry of the new-message screen to its new-message or normal icon, chosen by
 * the event's haveNewMsg flag. The "评论" title is passed the same way in both branches, so only the
 * icon changes.
 */
package com.lorrorex.courser.fragment.cafe;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.bean.MyCafeHouseRedPointUpdateEvent;

class CommentRedPointRunnable implements Runnable {
    final CafeHouseNewMessageFragment fragment;
    final MyCafeHouseRedPointUpdateEvent event;

    CommentRedPointRunnable(CafeHouseNewMessageFragment fragment, MyCafeHouseRedPointUpdateEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    public void run() {
        // The flag is read when run executes, not when the runnable is built.
        if (event.haveNewMsg) {
            fragment.postView.setIconAndTitle(R.drawable.coffee_message_new, "评论");
        } else {
            fragment.postView.setIconAndTitle(R.drawable.coffee_message_normal, "评论");
        }
    }
}
