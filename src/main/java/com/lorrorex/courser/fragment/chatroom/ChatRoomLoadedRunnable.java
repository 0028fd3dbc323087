package com.lorrorex.courser.fragment.chatroom;

import com.lorrorex.courser.model.ChatRoomModel;

/**
 * Same step as after login, for a room resumed through the password request.
 */
class ChatRoomLoadedRunnable implements Runnable {
    final ChatRoomModelResponseListener listener;
    final ChatRoomModel model;

    ChatRoomLoadedRunnable(ChatRoomModelResponseListener listener, ChatRoomModel model) {
        this.listener = listener;
        this.model = model;
    }

    @Override
    public void run() {
        new ChatRoomModelRunnable(listener.fragment, model).run();
    }
}
