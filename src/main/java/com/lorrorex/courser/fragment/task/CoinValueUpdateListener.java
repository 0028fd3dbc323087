/*
 * Moves the coin view to the animator's current PointF on each update, reading the value from the
 * animator passed at construction rather than from the callback argument.
 */
package com.lorrorex.courser.fragment.task;

import android.animation.ValueAnimator;
import android.graphics.PointF;

/**
 * 每帧把金币移动到轨迹上的当前位置。
 */
class CoinValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final MyTaskFragment fragment;
    final ValueAnimator animator;

    CoinValueUpdateListener(MyTaskFragment fragment, ValueAnimator animator) {
        this.fragment = fragment;
        this.animator = animator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Object value = animator.getAnimatedValue();
        // Values that are not a PointF are skipped, leaving the coin where it was.
        if (value instanceof PointF) {
            PointF point = (PointF) value;
            fragment.coinPic.setX(point.x);
            fragment.coinPic.setY(point.y);
        }
    }
}
