package com.lorrorex.courser.view.player;

import android.view.View;

/**
 * The answer bar swallows taps, so they do not reach the player below and toggle its controls.
 */
class AnswerClickListener implements View.OnClickListener {
    final LivePlayView liveView;

    AnswerClickListener(LivePlayView liveView) {
        this.liveView = liveView;
    }

    @Override
    public void onClick(View v) {
    }
}
