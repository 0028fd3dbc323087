package com.lorrorex.courser.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 可以拦截全部触摸事件的 RelativeLayout：拦截时事件交给自身的 OnTouchListener，子 View 收不到
 */
public class InterceptedEventRelativeLayout extends RelativeLayout {

    private boolean interceptEvent = false;

    public InterceptedEventRelativeLayout(Context context) {
        super(context);
    }

    public InterceptedEventRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptEvent(boolean interceptEvent) {
        this.interceptEvent = interceptEvent;
    }

    public boolean isInterceptEvent() {
        return interceptEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptEvent || super.onInterceptTouchEvent(ev);
    }
}
