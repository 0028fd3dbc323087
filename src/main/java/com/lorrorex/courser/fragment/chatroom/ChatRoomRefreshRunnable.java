package com.lorrorex.courser.fragment.chatroom;

/**
 * After a role change the rows redraw so the user's new badge shows.
 */
class ChatRoomRefreshRunnable implements Runnable {
    final RoleChangeResponseListener listener;

    ChatRoomRefreshRunnable(RoleChangeResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.fragment.messageAdapter != null) {
            listener.fragment.messageAdapter.notifyDataSetChanged();
        }
    }
}
