/*
 * Attached to the fade-in animation of actionBar.evaluateView.
 */
package com.lorrorex.courser.view.shared;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * 评价面板淡入前先显示出来
 */
class ShowEvaluateAnimatorListener extends AnimatorListenerAdapter {

    final ActionBar actionBar;

    ShowEvaluateAnimatorListener(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Made visible at the start, otherwise the panel would stay hidden while its alpha rises.
        actionBar.evaluateView.setVisibility(View.VISIBLE);
    }
}
