/*
 * Attached to the fade-out animation of actionBar.evaluateView.
 */
package com.lorrorex.courser.view.shared;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * 评价面板淡出后隐藏
 */
class HideEvaluateAnimatorListener extends AnimatorListenerAdapter {

    final ActionBar actionBar;

    HideEvaluateAnimatorListener(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Set only when the animation ends, so the panel stays visible while it fades; GONE then
        // frees its layout space.
        actionBar.evaluateView.setVisibility(View.GONE);
    }
}
