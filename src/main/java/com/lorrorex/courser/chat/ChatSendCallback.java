/*
 * Send callback used by ChatMessageSender.sendNewMessage; it logs the sent message on success and
 * ignores attach and error events.
 */
package com.lorrorex.courser.chat;

import android.util.Log;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

final class ChatSendCallback implements IRongCallback.ISendMessageCallback {

    @Override
    public void onAttached(Message arg0) {

    }

    @Override
    public void onError(Message arg0, RongIMClient.ErrorCode arg1) {

    }

    @Override
    public void onSuccess(Message arg0) {
        Log.i("CourseMainActivity", arg0.toString());
    }
}
