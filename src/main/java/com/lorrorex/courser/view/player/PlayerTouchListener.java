/*
 * Feeds every touch on the player to the gesture detector. When a finger lifts or the gesture is
 * cancelled, it also ends any seek drag, reapplies the ending guide state and schedules the
 * controls to hide.
 */
package com.lorrorex.courser.view.player;

import android.view.MotionEvent;
import android.view.View;

class PlayerTouchListener implements View.OnTouchListener {
    final VideoPlayView playView;

    PlayerTouchListener(VideoPlayView playView) {
        this.playView = playView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        int action = ev.getAction();
        boolean consume = this.playView.gestureDetector.onTouchEvent(ev);
        // Masking drops pointer-index bits.
        switch ((action & MotionEvent.ACTION_MASK)) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.playView.endSeekGesture();
                // Passes the current endingGuideShown back through its setter so the guide's
                // display is reapplied after the gesture.
                this.playView.setEndingGuideShown(this.playView.endingGuideShown);
                this.playView.scheduleHideControls();
                break;
        }
        return consume;
    }
}
