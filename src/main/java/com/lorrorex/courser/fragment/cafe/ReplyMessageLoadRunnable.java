/*
 * Reloads the cafe-house reply messages from local storage into the fragment's adapter and shows
 * the empty view when there are none. It then marks the post-comment messages as read for the
 * signed-in user.
 */
package com.lorrorex.courser.fragment.cafe;

import android.view.View;

import com.lorrorex.courser.model.MyNewMessageModel;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.util.NewMsgDBUtils;

class ReplyMessageLoadRunnable implements Runnable {
    final CafeHouseReplyCommentMsgFragment fragment;

    ReplyMessageLoadRunnable(CafeHouseReplyCommentMsgFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        MyNewMessageModel.getInstance().checkCafeHouseMessageNum();
        // The list is stored on the fragment before the adapter receives it, so both refer to the
        // same messages.
        fragment.messages = MyNewMessageModel.getInstance().getPostMessageLocal();
        fragment.adapter.setMessages(fragment.messages);
        // A null list counts as empty and shows the empty view.
        if (fragment.messages != null && fragment.messages.size() > 0) {
            fragment.emptyView.setVisibility(View.GONE);
        } else {
            fragment.emptyView.setVisibility(View.VISIBLE);
        }
        // Messages are marked as read after the list is shown, whether or not it was empty.
        NewMsgDBUtils.getInstance().readedNewFabulousMessage(SignInUser.getInstance().getUserId(), "coffeeMessage", "post", "postComment");
    }
}
