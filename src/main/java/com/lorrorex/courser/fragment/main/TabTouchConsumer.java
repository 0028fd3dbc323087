/*
 * Registered as a View.OnTouchListener; its result is a constant and does not depend on the view
 * or the event.
 */
package com.lorrorex.courser.fragment.main;

import android.view.MotionEvent;
import android.view.View;

class TabTouchConsumer implements View.OnTouchListener {

    final MainFragment outerFragment;

    TabTouchConsumer(MainFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    // Consumes every touch so nothing below receives it
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
