/*
 * Swallows touches on the view it is attached to while that view is visible. Returning true
 * consumes the event so it does not reach views beneath; a hidden view returns false and lets
 * touches pass.
 */
package com.lorrorex.courser.activity.mylexue;

import android.view.MotionEvent;
import android.view.View;

/**
 * 奖励动画显示时吞掉触摸，避免点到下面的控件。
 */
class StudyCenterTouchListener implements View.OnTouchListener {
    final StudyCenterActivity activity;

    StudyCenterTouchListener(StudyCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return v.getVisibility() == View.VISIBLE;
    }
}
