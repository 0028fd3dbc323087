package com.lorrorex.courser.fragment.chatroom;

import io.rong.imlib.RongIMClient;

import com.lorrorex.courser.util.MyLogger;

/**
 * A sent message is confirmed by the room, which delivers it back to every member, the sender
 * included; so only the result is logged here.
 */
class CustomizeMessageSendCallback extends RongIMClient.SendMessageCallback {
    final RYChatroomFragment fragment;

    CustomizeMessageSendCallback(RYChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Integer messageId) {
        MyLogger.d(RYChatroomFragment.CLASS_TAG, "send success " + messageId);
    }

    @Override
    public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
        MyLogger.d(RYChatroomFragment.CLASS_TAG, "send error " + messageId + " " + errorCode);
    }
}
