/*
 * Ignores the start and end values and maps fraction to a triangle peaking at 0.05: fraction 0
 * gives 0, 0.25 gives 0.025, 0.5 gives 0.05, and 1 gives 0.
 */
package com.lorrorex.courser.view.widget;

import android.animation.TypeEvaluator;

/**
 * 一个周期内相位先增大到最大值再回到 0
 */
class LevelEvaluator implements TypeEvaluator<Object> {

    private static final float MAX_PHASE = 0.05f;

    final VoiceSimulateView view;

    LevelEvaluator(VoiceSimulateView view) {
        this.view = view;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return MAX_PHASE * (1f - Math.abs(2f * fraction - 1f));
    }
}
