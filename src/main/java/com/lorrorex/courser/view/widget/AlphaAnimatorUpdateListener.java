/*
 * Moves the top edge of an AlphaDynamicView's fBounds to each integer value of a ValueAnimator and
 * asks for a redraw, so the drawn area's top follows the animation.
 */
package com.lorrorex.courser.view.widget;

import android.animation.ValueAnimator;

/**
 * 动画更新时修改绘制区域的顶部位置并重绘
 */
class AlphaAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final AlphaDynamicView view;

    AlphaAnimatorUpdateListener(AlphaDynamicView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int animatedTop = (Integer) animation.getAnimatedValue();
        // Frames that arrive before fBounds exists are dropped without a redraw.
        if (view.fBounds != null) {
            view.fBounds.top = animatedTop;
            view.postInvalidate();
        }
    }
}
