/*
 * Keeps the chatroom and the play view in step with the player's control bar and play state. A bar
 * that becomes visible shows a pending question and hides landscape chat, or shows landscape chat
 * when there is no question, then calls enterFullscreenNoFlag. Any other visibility shows the
 * pending question, hides landscape chat and calls enterFullscreen. Play state maps to the
 * fragment's PLAY or PAUSE control. Nothing happens while chatroomFragment is null.
 */
package com.lorrorex.courser.activity.videolive;

import android.view.View;

import com.lorrorex.courser.fragment.chatroom.ChatroomFragment;
import com.lorrorex.courser.view.player.LivePlayView;

class LivePlayerModeListener implements LivePlayView.OnBarChangedListener {
    final LiveActivity activity;

    LivePlayerModeListener(final LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBarVisibilityChanged(final int visibility) {
        if (this.activity.chatroomFragment != null) {
            // Any value other than VISIBLE, such as INVISIBLE or GONE, takes the else branch.
            if (visibility == View.VISIBLE) {
                if (this.activity.questionStartData != null) {
                    this.activity.playView
                            .showQuestion(this.activity.questionStartData);
                    // A pending question and landscape chat are never shown together here.
                    this.activity.chatroomFragment.hideLandscapeChat();
                } else {
                    this.activity.chatroomFragment.showLandscapeChat();
                }

                this.activity.enterFullscreenNoFlag();

            } else {
                if (this.activity.questionStartData != null) {
                    this.activity.playView
                            .showQuestion(this.activity.questionStartData);
                }

                this.activity.chatroomFragment.hideLandscapeChat();
                this.activity.enterFullscreen();
            }
        }
    }

    @Override
    public void onPlayStateChanged(final boolean isPlaying) {
        if (this.activity.chatroomFragment != null) {
            this.activity.chatroomFragment
                    .updateVideoControls(isPlaying ? ChatroomFragment.VideoControl.PLAY
                            : ChatroomFragment.VideoControl.PAUSE);
        }
    }
}
