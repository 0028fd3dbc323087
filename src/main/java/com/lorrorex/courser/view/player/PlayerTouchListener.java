package com.lorrorex.courser.view.player;

import android.view.MotionEvent;
import android.view.View;

/**
 * Passes every touch to the gesture detector first, then tidies up when the touch ends.
 */
class PlayerTouchListener implements View.OnTouchListener {
    final VideoPlayView playView;

    PlayerTouchListener(VideoPlayView playView) {
        this.playView = playView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        int action = ev.getAction();
        boolean consume = this.playView.gestureDetector.onTouchEvent(ev);
        // Masking with 255 drops pointer-index bits. Case 1 is ACTION_UP and case 3 is
        // ACTION_CANCEL.
        switch ((action & 255)) {
            case 1:
            case 3:
                this.playView.endSeekGesture();
                VideoPlayView.updateEndingGuide(this.playView, this.playView.endingGuideShown);
                this.playView.scheduleHideControls();
                break;
        }
        return consume;
    }
}
