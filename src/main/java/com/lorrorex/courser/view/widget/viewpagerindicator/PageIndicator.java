/*
 * Contract for a view that follows a ViewPager: it receives the pager's page events, binds to a
 * pager, selects a page and rebuilds itself when data changes. The two-argument binding binds
 * first and then selects, so the initial page is applied to the freshly built indicator.
 */
package com.lorrorex.courser.view.widget.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * 跟随 ViewPager 显示当前页的指示器
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    /** 绑定 ViewPager 并切换到 initialPosition */
    default void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    /** 同 setViewPager(ViewPager, int) */
    default void attachViewPager(ViewPager view, int initialPosition) {
        setViewPager(view, initialPosition);
    }

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
