/*
 * Runnable that refills MyEvaluateMsgFragment from the course messages held locally. It writes the
 * fragment's messages field, then updates the adapter and the empty view's visibility.
 */
package com.lorrorex.courser.fragment.cafe;

import android.view.View;

import com.lorrorex.courser.model.MyNewMessageModel;

/**
 * Reads the stored course-comment messages into the list; the empty view shows when there are
 * none.
 */
class MessageReloadTask implements Runnable {
    final MyEvaluateMsgFragment fragment;

    MessageReloadTask(MyEvaluateMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.messages = MyNewMessageModel.getInstance().getCourseMessageLocal();
        // A null list leaves the adapter unchanged, but the test below still counts it as empty.
        if (fragment.messages != null) {
            fragment.messageAdapter.setMessages(fragment.messages);
        }
        // Only emptyView is null-checked. messageAdapter must already exist when the list is
        // non-null.
        if (fragment.emptyView != null) {
            boolean empty = fragment.messages == null || fragment.messages.isEmpty();
            fragment.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }
}
