/*
 * Receives a page of older messages from the Rong IM client for ChatroomFragment and adds them to
 * its message adapter one at a time, in list order.
 */
package com.lorrorex.courser.fragment.chatroom;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

/**
 * Older messages from the chat SDK are added to the list, and the list leaves its refresh state.
 */
class HistoryMessagesCallback extends RongIMClient.ResultCallback<List<Message>> {
    final ChatroomFragment fragment;

    HistoryMessagesCallback(ChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<Message> messages) {
        if (messages != null && fragment.messageAdapter != null) {
            for (Message message : messages) {
                fragment.messageAdapter.addMessage(message);
            }
        }
        // hasLoadedHistory is set on every successful callback, including a null or empty result
        // or a missing adapter.
        fragment.hasLoadedHistory = true;
        if (fragment.messageListView != null) {
            fragment.messageListView.setRefresh(1);
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        // On failure nothing is added; only the list's load-more hint is shown.
        if (fragment.messageListView != null) {
            fragment.messageListView.showLoadMoreHint();
        }
    }
}
