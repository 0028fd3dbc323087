/*
 * RongIM send callback that hands a successfully sent message to the fragment's appendMessage with
 * true as the second argument. The attach and error callbacks do nothing, so a failed send changes
 * nothing here.
 */
package com.lorrorex.courser.fragment.chatroom;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

class SendMessageCallback implements IRongCallback.ISendMessageCallback {

    final ChatroomFragment fragment;

    SendMessageCallback(ChatroomFragment chatroomFragment) {

        this.fragment = chatroomFragment;
    }

    @Override
    public void onAttached(Message message) {

    }

    @Override
    public void onSuccess(Message message) {
        //发送成功后我发自己，并滚动至底部
        fragment.appendMessage(message, true);
    }


    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

    }
}
