package com.lorrorex.courser.activity.teacher;

import android.view.MotionEvent;
import android.view.View;

/**
 * Installed while the error or loading view is shown: the page does not scroll then.
 */
class TeacherMainTouchListener implements View.OnTouchListener {
    final TeacherMainActivity activity;

    TeacherMainTouchListener(TeacherMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_MOVE;
    }
}
