package com.lorrorex.courser.view.player;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the live surface go to the gesture detector; lifting the finger hides the volume
 * gesture view.
 */
class LiveTouchListener implements View.OnTouchListener {
    final LivePlayView liveView;

    LiveTouchListener(LivePlayView liveView) {
        this.liveView = liveView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        boolean consume = liveView.gestureDetector.onTouchEvent(ev);
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            liveView.hideGestureView();
        }
        return consume;
    }
}
