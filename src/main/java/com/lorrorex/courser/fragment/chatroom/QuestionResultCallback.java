package com.lorrorex.courser.fragment.chatroom;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import com.lorrorex.courser.util.MyLogger;

/**
 * The answer to a live question is sent as a command; it is not shown in the list.
 */
class QuestionResultCallback implements IRongCallback.ISendMessageCallback {
    final ChatroomFragment fragment;

    QuestionResultCallback(ChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAttached(Message message) {
    }

    @Override
    public void onSuccess(Message message) {
        MyLogger.i(ChatroomFragment.CLASS_TAG, "send question result success");
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
        MyLogger.i(ChatroomFragment.CLASS_TAG, "send question result onError : (" + errorCode + ")");
    }
}
