/*
 * Copies each animated Float value, such as those LevelEvaluator returns, into the view's phase
 * and requests a redraw with postInvalidate. Any other value type is ignored.
 */
package com.lorrorex.courser.view.widget;

import android.animation.ValueAnimator;

/**
 * 动画更新时保存相位并重绘
 */
class PhaseUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final VoiceSimulateView view;

    PhaseUpdateListener(VoiceSimulateView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Object value = animation.getAnimatedValue();
        if (value instanceof Float) {
            view.phase = (Float) value;
            view.postInvalidate();
        }
    }
}
