/*
 * When run, hides the player controls only if the view is in full screen, the control bar is
 * visible and a seek-bar drag has not blocked the ending guide.
 */
package com.lorrorex.courser.view.player;

import android.view.View;

class AutoHideRunnable implements Runnable {
    final VideoPlayView playView;

    AutoHideRunnable(VideoPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void run() {
        if (this.playView.controlBar != null && this.playView.controlBar.getVisibility() == View.VISIBLE && this.playView.fullScreen && !this.playView.endingGuideBlocked) {
            this.playView.hideControls();
        }
    }
}
