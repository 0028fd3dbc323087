package com.lorrorex.courser.fragment.cafe;

import android.view.View;

import com.lorrorex.courser.model.MyNewMessageModel;

/**
 * Reads the stored system messages into the list; the empty view shows when there are none.
 */
class MessageUpdateTask implements Runnable {
    final MySystemNewMsgFragment fragment;

    MessageUpdateTask(MySystemNewMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.messages = MyNewMessageModel.getInstance().getSystemMessageLocal();
        if (fragment.messages != null) {
            fragment.adapter.setMessages(fragment.messages);
        }
        if (fragment.emptyView != null) {
            boolean empty = fragment.messages == null || fragment.messages.isEmpty();
            fragment.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }
}
