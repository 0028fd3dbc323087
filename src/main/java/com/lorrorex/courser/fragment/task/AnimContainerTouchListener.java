/*
 * Consumes every touch on the animation layer; once animationDone is set, lifting a finger runs
 * the hide at once.
 */
package com.lorrorex.courser.fragment.task;

import android.view.MotionEvent;
import android.view.View;

import com.lorrorex.courser.CourserApplication;

/**
 * 动画层拦住触摸；动画已结束时点一下立即收起钱包。
 */
class AnimContainerTouchListener implements View.OnTouchListener {
    final MyTaskFragment fragment;

    AnimContainerTouchListener(MyTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && fragment.animationDone) {
            // Any pending post of hideRunnable on the main handler is removed first, so it does
            // not run a second time later.
            CourserApplication.getMainHandler().removeCallbacks(fragment.hideRunnable);
            fragment.hideRunnable.run();
        }
        return true;
    }
}
