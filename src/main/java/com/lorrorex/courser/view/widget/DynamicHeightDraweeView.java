/*
 * Fresco drawee view whose measured height is its width times a set ratio. Without a positive
 * ratio it measures like a plain SimpleDraweeView.
 */
package com.lorrorex.courser.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 高度按宽度的比例计算的 DraweeView
 */
public class DynamicHeightDraweeView extends SimpleDraweeView {

    private double heightRatio;

    public DynamicHeightDraweeView(Context context) {
        super(context);
    }

    public DynamicHeightDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeightRatio(double ratio) {
        // Layout is requested only when the ratio actually changes, so repeated calls with the
        // same value cost nothing.
        if (ratio != heightRatio) {
            heightRatio = ratio;
            requestLayout();
        }
    }

    public double getHeightRatio() {
        return heightRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightRatio > 0.0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The width spec's size is used whatever its mode, and the height spec is ignored:
            // width 360 with ratio 0.75 gives height 270.
            setMeasuredDimension(width, (int) (width * heightRatio));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
