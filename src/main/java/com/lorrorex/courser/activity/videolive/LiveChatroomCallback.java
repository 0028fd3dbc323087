package com.lorrorex.courser.activity.videolive;

import com.lorrorex.courser.fragment.chatroom.ChatroomFragment;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Chat room callbacks to the live player: console buttons control playback, the landscape input
 * shows the player's bars, and every new text message also flies over the video as a danmaku.
 */
class LiveChatroomCallback implements ChatroomFragment.VideoControlListener {
    final LiveActivity activity;

    LiveChatroomCallback(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPanelClosed() {
        // In fullscreen the system bars are hidden again once the input panel has gone.
        if (activity.playView != null && activity.playView.isFullScreen()) {
            activity.enterFullscreenNoFlag();
        }
    }

    @Override
    public void setBottomBarVisibility(int visibility) {
        if (activity.playView != null) {
            activity.playView.setFullScreenBars(visibility);
        }
    }

    @Override
    public void onVideoControl(ChatroomFragment.VideoControl control) {
        if (activity.playView == null || control == null) {
            return;
        }
        switch (control) {
            case PLAY:
            case PAUSE:
                activity.playView.togglePlayPause();
                break;
            case REFRESH:
                activity.playView.reloadLive();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMessageAdded(Message message) {
        if (activity.playView != null && message != null && message.getContent() instanceof TextMessage) {
            activity.playView.sendDanmaku(((TextMessage) message.getContent()).getContent(), false, true);
        }
    }

    @Override
    public void onTeacherOnlyChanged(boolean onlyTeacher) {
        // The player shows every message as danmaku; only the chat list is filtered.
    }
}
