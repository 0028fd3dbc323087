/*
 * Sets the like entry of the new-message screen to its new-like or normal icon, chosen by the
 * event's haveNewMsg flag. The "点赞" title is passed the same way in both branches, so only the
 * icon changes.
 */
package com.lorrorex.courser.fragment.cafe;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.bean.MyCafeHouseRedPointUpdateEvent;

class PraiseRedPointRunnable implements Runnable {
    final CafeHouseNewMessageFragment fragment;
    final MyCafeHouseRedPointUpdateEvent event;

    PraiseRedPointRunnable(CafeHouseNewMessageFragment fragment, MyCafeHouseRedPointUpdateEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    public void run() {
        // The flag is read when run executes, not when the runnable is built.
        if (event.haveNewMsg) {
            fragment.likeView.setIconAndTitle(R.drawable.coffee_message_good_new, "点赞");
        } else {
            fragment.likeView.setIconAndTitle(R.drawable.coffee_message_good_normal, "点赞");
        }
    }
}
