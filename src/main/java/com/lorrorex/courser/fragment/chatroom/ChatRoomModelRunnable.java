package com.lorrorex.courser.fragment.chatroom;

import com.lorrorex.courser.model.ChatRoomModel;
import com.lorrorex.courser.view.widget.LoadingDialogManager;

/**
 * The room model is ready: the loading dialog closes and the user's arrival is announced in the
 * room.
 */
class ChatRoomModelRunnable implements Runnable {
    final ChatroomFragment fragment;
    final ChatRoomModel model;

    ChatRoomModelRunnable(ChatroomFragment fragment, ChatRoomModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public void run() {
        if (fragment.activity != null) {
            LoadingDialogManager.getInstance(fragment.activity).dismissLoading();
        }
        if (fragment.roomJoined) {
            fragment.joinChatRoomMessages();
        }
    }
}
