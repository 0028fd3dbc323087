package com.lorrorex.courser.fragment.chatroom;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

/**
 * The latest messages arrive newest first; they are shown oldest first and the list moves to the
 * end.
 */
class LatestMessagesCallback extends RongIMClient.ResultCallback<List<Message>> {
    final RYChatroomFragment fragment;

    LatestMessagesCallback(RYChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<Message> result) {
        if (result == null || fragment.messages == null) {
            return;
        }
        for (int i = result.size() - 1; i >= 0; i--) {
            fragment.messages.add(result.get(i));
        }
        fragment.messageAdapter.notifyDataSetChanged();
        fragment.messageListView.post(fragment.scrollRunnable);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
