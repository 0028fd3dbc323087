/*
 * Callback for joining a RongIM chat room: on success it logs the room id and posts
 * SystemTipRunnable to the main handler 500 ms later, and on failure it does nothing.
 */
package com.lorrorex.courser.fragment.chatroom;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.util.MyLogger;

import io.rong.imlib.RongIMClient;

class JoinRoomCallback extends RongIMClient.OperationCallback {

    final ChatroomFragment fragment;

    JoinRoomCallback(ChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        MyLogger.d("CourserIM", "加入聊天室" + fragment.chatRoomId);
        CourserApplication.getMainHandler().postDelayed(new SystemTipRunnable(this), 500);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }
}
