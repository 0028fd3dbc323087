/*
 * Posted task that hides the halt feedback view of a VideoPlayView when it runs.
 */
package com.lorrorex.courser.view.player;

import android.view.View;

/**
 * Hides haltFeedbackView; does nothing when that field is null.
 */
class VideoHaltFeedbackHideRunnable implements Runnable {
    final VideoPlayView playView;

    VideoHaltFeedbackHideRunnable(VideoPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void run() {
        if (this.playView.haltFeedbackView != null) {
            // GONE rather than INVISIBLE, so the view also stops taking layout space.
            this.playView.haltFeedbackView.setVisibility(View.GONE);
        }
    }
}
