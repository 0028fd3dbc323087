/*
 * Bridges the RongIMClient receive callback to EventBus. A lazily created singleton is installed
 * as the listener, and each incoming message is posted wrapped in a ChatMessageEvent.
 */
package com.lorrorex.courser.chat.rong;

import android.content.Context;

import com.lorrorex.courser.bean.ChatMessageEvent;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import de.greenrobot.event.EventBus;

/**
 * 融云消息的接收：每条收到的聊天室消息以 ChatMessageEvent 发给正在显示的聊天室。
 */
public class RongMessageHandler implements RongIMClient.OnReceiveMessageListener {

    private static RongMessageHandler instance;

    /**
     * Repeat calls reuse the one instance and only reinstall it as the listener. The context
     * argument is not used.
     */
    public static synchronized void register(Context context) {
        if (instance == null) {
            instance = new RongMessageHandler();
        }
        RongIMClient.setOnReceiveMessageListener(instance);
    }

    @Override
    public boolean onReceived(Message message, int left) {
        // The left count is not used, so every message is posted on its own as it arrives.
        ChatMessageEvent event = new ChatMessageEvent();
        event.chatMessage = message;
        EventBus.getDefault().post(event);
        return true;
    }
}
