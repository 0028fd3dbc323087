package com.lorrorex.courser.fragment.main;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for HomeFragment that consumes every touch event.
 */
class HomeTouchListener implements View.OnTouchListener {

    private final HomeFragment homeFragment;

    HomeTouchListener(HomeFragment fragment) {
        this.homeFragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch, so nothing beneath this view receives it.
        return true;
    }
}
