/*
 * RelativeLayout whose touch listener is called from dispatchTouchEvent for every event, before
 * children see it. The layout can also be told to intercept all events.
 */
package com.lorrorex.courser.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 可以拦截全部触摸事件的 RelativeLayout：OnTouchListener 先看到每个事件；拦截时子 View 收不到，不拦截时事件照常交给子 View
 */
public class InterceptedEventRelativeLayout extends RelativeLayout {

    private boolean interceptEvent = false;

    private OnTouchListener touchListener;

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
    public void setOnTouchListener(OnTouchListener l) {
        // The listener is kept here and not given to super, so View's own onTouch path does not
        // call it a second time.
        touchListener = l;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = touchListener != null && touchListener.onTouch(this, ev);
        // Super dispatch runs even when the listener returned true. The event counts as handled if
        // either the listener or super handled it.
        return super.dispatchTouchEvent(ev) || handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While true, events go to this layout's onTouchEvent and its children get none.
        return interceptEvent || super.onInterceptTouchEvent(ev);
    }
}
