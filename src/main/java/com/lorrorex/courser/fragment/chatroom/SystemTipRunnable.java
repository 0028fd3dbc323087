/*
 * Builds a local message holding a SystemTips command with the chat room model's sys_tip, appends
 * it to the fragment reached through the join callback, then scrolls the list to the end.
 */
package com.lorrorex.courser.fragment.chatroom;

import com.lorrorex.courser.model.GlobalData;

import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;

class SystemTipRunnable implements Runnable {

    final JoinRoomCallback callback;

    SystemTipRunnable(JoinRoomCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Message m = new Message();
        m.setContent(CommandMessage.obtain("SystemTips", GlobalData.getInstance().getChatRoomModel().sys_tip));
        callback.fragment.appendMessage(m, true);
        callback.fragment.scrollToEndRunnable.run();
    }
}
