/*
 * Maps animation progress to the top edge of the opaque part and ignores the start and end values:
 * for a view 200 px high, fraction 0.25 gives 150 and fraction 1 gives 0.
 */
package com.lorrorex.courser.view.widget;

import android.animation.TypeEvaluator;

/**
 * 由动画进度算出不透明部分的顶部位置：从底部逐渐升到顶部
 */
class AlphaProgressEvaluator implements TypeEvaluator<Object> {

    final AlphaDynamicView view;

    AlphaProgressEvaluator(AlphaDynamicView view) {
        this.view = view;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        int height = view.getHeight();
        return (int) (height * (1f - fraction));
    }
}
