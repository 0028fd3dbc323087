package com.lorrorex.courser.fragment.chatroom;

/**
 * The user's role was refreshed: the input panel is rebuilt for it.
 */
class ChatRoomEnterRunnable implements Runnable {
    final ChatRoomEnterTask task;

    ChatRoomEnterRunnable(ChatRoomEnterTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ChatroomFragment fragment = task.parent.fragment;
        if (fragment.roomJoined && fragment.getActivity() != null) {
            fragment.refreshInputPanel();
        }
    }
}
