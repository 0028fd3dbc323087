/*
 * Rong IM send callback for ChatroomFragment's leave notice, writing info logs under
 * ChatroomFragment's class tag.
 */
package com.lorrorex.courser.fragment.chatroom;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import com.lorrorex.courser.util.MyLogger;

/**
 * The leave notice is sent while the page closes, so its result is only logged.
 */
class LeaveChatRoomCallback implements IRongCallback.ISendMessageCallback {
    final ChatroomFragment fragment;

    LeaveChatRoomCallback(ChatroomFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Nothing is done when the message is attached before sending; only the final result is
     * reported.
     */
    @Override
    public void onAttached(Message message) {
    }

    @Override
    public void onSuccess(Message message) {
        MyLogger.i(ChatroomFragment.CLASS_TAG, "send leave chat room success");
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
        // The error code is included so that failed leave notices can be told apart in the log.
        MyLogger.i(ChatroomFragment.CLASS_TAG, "send leave chat room onError : (" + errorCode + ")");
    }
}
