/*
 * Keeps AlphaDynamicView's bAnimating flag in step with an animator: it is set when the animation
 * starts and cleared when it ends or is cancelled, at which point fBounds.top goes back to 0 and a
 * redraw is posted.
 */
package com.lorrorex.courser.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 动画开始时进入动画状态，结束或取消后恢复完整显示
 */
class AlphaAnimatorListener extends AnimatorListenerAdapter {

    final AlphaDynamicView view;

    AlphaAnimatorListener(AlphaDynamicView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.bAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.bAnimating = false;
        view.fBounds.top = 0;
        view.postInvalidate();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancel goes through the same reset, so the view is not left partly drawn.
        onAnimationEnd(animation);
    }
}
