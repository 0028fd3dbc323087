/*
 * Result callback for sending the chat-room join message through the RongIM client: success logs
 * the message as JSON and appends it to the fragment's message list.
 */
package com.lorrorex.courser.fragment.chatroom;

import com.google.gson.Gson;
import com.lorrorex.courser.util.MyLogger;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

class JoinMessageSendCallback implements IRongCallback.ISendMessageCallback {

    final ChatroomFragment fragment;

    JoinMessageSendCallback(ChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAttached(Message message) {

    }

    @Override
    public void onSuccess(Message message) {
        MyLogger.i(ChatroomFragment.CLASS_TAG, "send join chat room success : " + new Gson().toJson(message));
        fragment.appendMessage(message, true);
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
        // A failed send is only logged with its error code; nothing is appended.
        MyLogger.i(ChatroomFragment.CLASS_TAG, "send join chat room onError : (" + errorCode + ")");
    }
}
