/*
 * Ends a line change: it hides the hint and its loading view where they exist and clears
 * changingLine.
 */
package com.lorrorex.courser.view.player;

import android.view.View;

/**
 * Clears the change-line hint.
 */
class LineHintRunnable implements Runnable {
    final LivePlayView liveView;

    LineHintRunnable(LivePlayView liveView) {
        this.liveView = liveView;
    }

    @Override
    public void run() {
        if (liveView.changeLineView != null) {
            liveView.changeLineView.setVisibility(View.GONE);
        }
        if (liveView.changeLineLoading != null) {
            liveView.changeLineLoading.setVisibility(View.GONE);
        }
        // The flag is cleared even when both views are null.
        liveView.changingLine = false;
    }
}
