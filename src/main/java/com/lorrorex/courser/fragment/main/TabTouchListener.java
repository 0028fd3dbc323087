/*
 * On ACTION_DOWN, tells MainFragment's contentContainer to stop intercepting events. It returns
 * false for every action, so the touched view still handles the touch normally.
 */
package com.lorrorex.courser.fragment.main;

import android.view.MotionEvent;
import android.view.View;

class TabTouchListener implements View.OnTouchListener {

    final MainFragment outerFragment;

    TabTouchListener(MainFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            // Only the start of a gesture resets interception; later actions leave it as it is.
            case MotionEvent.ACTION_DOWN:
                outerFragment.contentContainer.setInterceptEvent(false);
                break;
            default:
                break;
        }
        return false;
    }
}
