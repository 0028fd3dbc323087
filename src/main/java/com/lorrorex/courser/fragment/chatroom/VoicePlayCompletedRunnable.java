package com.lorrorex.courser.fragment.chatroom;

/**
 * A voice message finished playing: the rows redraw so its playing state is cleared.
 */
class VoicePlayCompletedRunnable implements Runnable {
    final ChatroomFragment fragment;

    VoicePlayCompletedRunnable(ChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.messageAdapter != null) {
            fragment.messageAdapter.notifyDataSetChanged();
        }
    }
}
