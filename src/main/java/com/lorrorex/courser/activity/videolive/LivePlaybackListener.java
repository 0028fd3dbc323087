/*
 * Forwards the play view's message filter toggle to the chatroom fragment as its only-teacher
 * mode. Skipped while the fragment is null.
 */
package com.lorrorex.courser.activity.videolive;

import com.lorrorex.courser.view.player.LivePlayView;

class LivePlaybackListener implements LivePlayView.OnMsgFilterChangedListener {
    final LiveActivity activity;

    LivePlaybackListener(final LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMsgFilterChanged(final boolean filter) {
        if (this.activity.chatroomFragment != null) {
            this.activity.chatroomFragment.setOnlyTeacherMode(filter);
        }
    }
}
