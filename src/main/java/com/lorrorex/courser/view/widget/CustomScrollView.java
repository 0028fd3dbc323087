/*
 * ScrollView that exposes its maximum vertical scroll distance through a public method.
 */
package com.lorrorex.courser.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 老师主页的滚动容器
 */
public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 可滚动的最大距离：内容高度减去可见高度，不小于 0 */
    public int getExScrollRange() {
        // Content 1500 px tall in a 600 px viewport gives 900; content shorter than the viewport
        // gives 0.
        return Math.max(0, computeVerticalScrollRange() - computeVerticalScrollExtent());
    }
}
