/*
 * Logs whether joining the chat room succeeded, under the fragment's class tag. This callback only
 * logs, so neither outcome changes any state here.
 */
package com.lorrorex.courser.fragment.chatroom;

import io.rong.imlib.RongIMClient;

import com.lorrorex.courser.util.MyLogger;

class RoomJoinCallback extends RongIMClient.OperationCallback {
    final RYChatroomFragment fragment;

    RoomJoinCallback(RYChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        // The room id comes from the fragment at the moment the join succeeds.
        MyLogger.d(RYChatroomFragment.CLASS_TAG, "加入聊天室" + fragment.roomId);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        MyLogger.d(RYChatroomFragment.CLASS_TAG, "加入聊天室失败 " + errorCode);
    }
}
