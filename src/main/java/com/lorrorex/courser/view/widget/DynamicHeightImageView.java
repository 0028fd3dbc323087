/*
 * Sizes an ImageView from its width: the height is the width times a stored ratio. setWidthRatio
 * turns a width-to-height ratio into that height ratio, and any ratio at or below zero leaves
 * measuring to ImageView.
 */
package com.lorrorex.courser.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 高度按宽度的比例计算的 ImageView，比例为 0 时按普通 ImageView 测量
 */
public class DynamicHeightImageView extends ImageView {

    private double heightRatio;

    public DynamicHeightImageView(Context context) {
        super(context);
    }

    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeightRatio(double ratio) {
        // A layout pass is requested only when the value changes, so setting the same ratio again
        // does nothing.
        if (ratio != heightRatio) {
            heightRatio = ratio;
            requestLayout();
        }
    }

    /** 宽高比：高度 = 宽度 / ratio */
    public void setWidthRatio(double ratio) {
        setHeightRatio(ratio > 0 ? 1.0 / ratio : 0);
    }

    public double getHeightRatio() {
        return heightRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightRatio > 0.0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The result is truncated, and the height spec is ignored: width 300 with ratio 0.75
            // gives height 225.
            int height = (int) (width * heightRatio);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
