/*
 * Wraps ViewPager so that it ignores touches while it has no pages or while touch is switched off
 * after an adapter swap, and so that it stops intercepting while guideState is set.
 */
package com.lorrorex.courser.view.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lorrorex.courser.CourserApplication;

public class CustomViewPager extends ViewPager {

    /**
     * While true, the pager stops intercepting so child views keep the touches; its own
     * onTouchEvent still runs.
     */
    private boolean guideState;
    boolean touchEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Only replacing an existing adapter switches touch off; the first adapter set leaves it
        // on. A task holding this pager is posted to the main handler to run 100 ms later.
        if (getAdapter() != null) {
            touchEnabled = false;
            CourserApplication.getMainHandler().postDelayed(new EnableTouchTask(this), 100);
        }
        super.setAdapter(adapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (getAdapter() == null
                || getAdapter().getCount() == 0
                || guideState) {
            return false;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getAdapter() == null || getAdapter().getCount() == 0 || !touchEnabled) {
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setGuideState(boolean state) {
        guideState = state;
    }
}
