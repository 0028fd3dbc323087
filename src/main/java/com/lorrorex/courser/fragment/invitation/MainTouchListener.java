package com.lorrorex.courser.fragment.invitation;

import android.view.MotionEvent;
import android.view.View;

class MainTouchListener implements View.OnTouchListener {
    final InvitationMainFragment fragment;

    MainTouchListener(InvitationMainFragment fragment) {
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
