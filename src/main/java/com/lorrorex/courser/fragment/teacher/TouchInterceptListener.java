package com.lorrorex.courser.fragment.teacher;

import android.view.MotionEvent;
import android.view.View;

class TouchInterceptListener implements View.OnTouchListener {
    final TeacherListMainFragment fragment;

    TouchInterceptListener(TeacherListMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each new gesture turns interception off; the event is left to other handlers.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.contentContainer.setInterceptEvent(false);
        }
        return false;
    }
}
