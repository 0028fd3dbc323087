/*
 * Sizes an ImageView from its height: the width is the height times a stored ratio. setHeightRatio
 * inverts a height-to-width ratio into it, and any ratio at or below zero falls back to
 * ImageView's own measuring.
 */
package com.lorrorex.courser.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 宽度按高度的比例计算的 ImageView，比例为 0 时按普通 ImageView 测量
 */
public class DynamicWidthImageView extends ImageView {

    private double widthRatio;

    public DynamicWidthImageView(Context context) {
        super(context);
    }

    public DynamicWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWidthRatio(double ratio) {
        if (ratio != widthRatio) {
            widthRatio = ratio;
            requestLayout();
        }
    }

    /** 高宽比：宽度 = 高度 / ratio */
    public void setHeightRatio(double ratio) {
        setWidthRatio(ratio > 0 ? 1.0 / ratio : 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (widthRatio > 0.0) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // The width spec is not consulted, and the result is truncated: height 200 with ratio
            // 1.5 gives width 300.
            int width = (int) (height * widthRatio);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
