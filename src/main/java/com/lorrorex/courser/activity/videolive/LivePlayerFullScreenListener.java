/*
 * Reacts to the play view entering or leaving full screen. It first passes the flag to the
 * chatroom fragment's hideSoftInput when the fragment exists. On entering, it applies full screen
 * and forces landscape. On leaving, it lets the activity restore its orientation.
 */
package com.lorrorex.courser.activity.videolive;

import android.content.pm.ActivityInfo;

import com.lorrorex.courser.view.player.LivePlayView;

class LivePlayerFullScreenListener implements LivePlayView.OnScreenChangedListener {
    final LiveActivity activity;

    LivePlayerFullScreenListener(final LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScreenChanged(final boolean isFullScreen) {
        if (this.activity.chatroomFragment != null) {
            this.activity.chatroomFragment.hideSoftInput(isFullScreen);
        }

        if (isFullScreen) {
            this.activity.enterFullscreenNoFlag();
            // Landscape is forced after the full-screen call.
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.activity.restoreOrientation();
        }
    }
}
