/*
 * Adds timed paging to ViewPager. startAutoScroll posts a task on the main thread that moves one
 * page forward and posts itself again every interval until it is stopped. After the last page it
 * jumps back to the first page without animation. A touch pauses paging and lifting the finger
 * resumes it. The view reposts the task when it is attached to a window again. An optional factor
 * stretches the page animation by swapping in a custom Scroller.
 */
package com.lorrorex.courser.view.widget.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 自动翻页的 ViewPager：startAutoScroll 后每隔 interval 毫秒翻到下一页，最后一页之后回到第一页；
 * 手指按下时暂停，松开后继续。
 */
public class AutoScrollViewPager extends ViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 2500;
    private boolean autoScroll = false;
    private boolean pausedByTouch = false;
    private FactorScroller scroller;

    /**
     * The task checks the flag before each step, so a run that was already queued does nothing
     * after stopAutoScroll.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (!autoScroll) {
                return;
            }
            scrollOnce();
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll(int delayTimeInMills) {
        interval = delayTimeInMills;
        autoScroll = true;
        // Removing first keeps only one task queued when start is called again.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    /** 翻页动画时长的倍数 */
    public void setAutoScrollDurationFactor(double factor) {
        if (scroller == null) {
            try {
                // This reaches ViewPager's private scroller and interpolator by name. If either
                // field cannot be found or set, the exception leaves scroller null and the factor
                // is ignored.
                Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
                scrollerField.setAccessible(true);
                Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
                interpolatorField.setAccessible(true);
                scroller = new FactorScroller(getContext(), (Interpolator) interpolatorField.get(null));
                scrollerField.set(this, scroller);
            } catch (Exception e) {
                scroller = null;
            }
        }
        if (scroller != null) {
            scroller.factor = factor;
        }
    }

    final void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        // Paging needs at least two pages. With zero or one page the call does nothing.
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // For example, with 3 pages, pages 0 and 1 move forward with animation, while page 2 jumps
        // to page 0 without animation.
        if (next >= adapter.getCount()) {
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The pause is recorded only if paging was active. Lifting the finger then restarts it,
        // and a view that was stopped stays stopped.
        if (action == MotionEvent.ACTION_DOWN && autoScroll) {
            pausedByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pausedByTouch) {
            pausedByTouch = false;
            // The existing interval is reused, so the first page turn after a touch comes one full
            // interval after the finger lifts.
            startAutoScroll((int) interval);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the queued task is removed. autoScroll stays true, so attaching again can resume
        // paging.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, interval);
        }
    }

    /** 按倍数放慢翻页动画的 Scroller */
    private static class FactorScroller extends Scroller {
        double factor = 1;

        FactorScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // For example, a factor of 2 turns a 250 ms page animation into 500 ms. The cast to
            // int drops any fraction.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
