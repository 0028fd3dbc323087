/*
 * On a finger-down, a touch on the landscape input hides the expression panel, and a touch on any
 * other view reschedules the fragment's scroll runnable.
 */
package com.lorrorex.courser.fragment.chatroom;

import android.view.MotionEvent;
import android.view.View;

import com.lorrorex.courser.CourserApplication;

class InputTouchListener implements View.OnTouchListener {

    final ChatBaseFragment fragment;

    InputTouchListener(ChatBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v == fragment.landscapeEditText) {
                fragment.hideExpression();
            } else {
                CourserApplication.getMainHandler().removeCallbacks(fragment.scrollRunnable);
                // Removing the pending callback first means rapid taps keep pushing the scroll
                // back, so it runs once, 300 ms after the last tap.
                CourserApplication.getMainHandler().postDelayed(fragment.scrollRunnable, 300);
            }
        }
        // Returning false lets the view still handle the touch itself.
        return false;
    }
}
