package com.lorrorex.courser.view.player;

/**
 * Hides the stall feedback bar 10 s after it was shown.
 */
class HaltFeedbackHideRunnable implements Runnable {
    final LivePlayView liveView;

    HaltFeedbackHideRunnable(LivePlayView liveView) {
        this.liveView = liveView;
    }

    @Override
    public void run() {
        liveView.hideHaltFeedback();
    }
}
