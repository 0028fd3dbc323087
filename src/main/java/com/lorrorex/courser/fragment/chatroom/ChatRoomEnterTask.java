/*
 * Runnable that, when run, posts a ChatRoomEnterRunnable built from itself to the application's
 * main handler, carrying the role-sync listener and room model for it to read.
 */
package com.lorrorex.courser.fragment.chatroom;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.ChatRoomModel;

class ChatRoomEnterTask implements Runnable {

    final ChatRoomRoleSyncListener parent;
    final ChatRoomModel model;

    ChatRoomEnterTask(ChatRoomRoleSyncListener parent, ChatRoomModel model) {
        this.parent = parent;
        this.model = model;
    }

    @Override
    public void run() {
        CourserApplication.getMainHandler().post(new ChatRoomEnterRunnable(this));
    }
}
