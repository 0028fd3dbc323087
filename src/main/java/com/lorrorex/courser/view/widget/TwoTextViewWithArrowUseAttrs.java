/*
 * Gives a LeftRightView row a named setter for its click handler. All layout and text handling are
 * inherited.
 */
package com.lorrorex.courser.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lorrorex.courser.view.shared.LeftRightView;

/**
 * 左边文字（取自 android:text）、右边文字加箭头的一行，点击交给 setListener 设置的监听
 */
public class TwoTextViewWithArrowUseAttrs extends LeftRightView {

    public TwoTextViewWithArrowUseAttrs(Context context) {
        super(context);
    }

    public TwoTextViewWithArrowUseAttrs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This only forwards to setOnClickListener, so a later call replaces the earlier listener.
     */
    public void setListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
