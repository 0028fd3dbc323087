/*
 * Logs the outcome of leaving the chat room under the "CourserIM" tag. The room id is read from
 * the fragment when the callback fires, not when it is built, and nothing else reacts here.
 */
package com.lorrorex.courser.fragment.chatroom;

import io.rong.imlib.RongIMClient;

import com.lorrorex.courser.util.MyLogger;

class QuitChatRoomCallback extends RongIMClient.OperationCallback {
    final ChatroomFragment fragment;

    QuitChatRoomCallback(ChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        MyLogger.d("CourserIM", "退出聊天室" + fragment.chatRoomId);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        MyLogger.d("CourserIM", "退出聊天室失败" + fragment.chatRoomId + " " + errorCode);
    }
}
