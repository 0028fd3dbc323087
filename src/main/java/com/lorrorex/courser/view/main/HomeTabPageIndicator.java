/*
 * Draws one HomeTabView per subject in a horizontally scrollable strip and keeps the selected tab
 * in step with a ViewPager. setViewPager registers this view as the pager's page-change listener,
 * rebuilds the tabs, and passes pager callbacks on to an optional outer listener. setCurrentItem
 * moves the pager, marks only the matching tab as selected and posts a scroll to it. onMeasure
 * computes tabWidth, which each tab reads in its own onMeasure to cap its width.
 */
package com.lorrorex.courser.view.main;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.main.SubjectViewPagerAdapter;
import com.lorrorex.courser.model.contact.Subject;
import com.lorrorex.courser.view.widget.viewpagerindicator.PageIndicator;
import com.lorrorex.courser.view.widget.viewpagerindicator.TabStrip;

/**
 * 本类可以根据TabWidget的布局设定style：vpiTabPageIndicatorStyle
 */
public class HomeTabPageIndicator extends HorizontalScrollView implements PageIndicator {

    /**
     * Holds the tab views; it is created once in the constructor and refilled by
     * notifyDataSetChanged.
     */
    private final TabStrip tabContainer;
    /**
     * 每个Tab的最大宽度，在onMeasure中计算，-1表示不限制
     */
    public int tabWidth;
    /**
     * Null until setViewPager is called; setCurrentItem does nothing before then.
     */
    ViewPager viewPager;
    /**
     * The last posted scroll, kept so that a newer request or a detach can cancel it and an attach
     * can post it again.
     */
    Runnable tabSelector;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Remembered so the selection can be restored after the tabs are rebuilt or the strip is
     * resized.
     */
    private int currentPosition;
    OnTabReselectedListener tabReselectedListener;

    public HomeTabPageIndicator(Context context) {
        this(context, null);
    }

    public HomeTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        setHorizontalScrollBarEnabled(false);

        tabContainer = new TabStrip(context, R.attr.vpiTabPageIndicatorStyle);
        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        this.tabReselectedListener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Only an exact width lets the strip fill the viewport; under AT_MOST or UNSPECIFIED the
        // tabs keep their own widths and can scroll.
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int childCount = tabContainer.getChildCount();

        // Example: an exact 1000 px width caps each tab at 400 px when there are three or more
        // tabs, and at 500 px when there are two. One tab or an unspecified width gives -1,
        // meaning no cap.
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                tabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                tabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            tabWidth = -1;
        }

        // The widths before and after measuring are compared to detect a size change.
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrollable) size.
            setCurrentItem(currentPosition);
        }
    }

    /**
     * Any pending scroll is cancelled before a new one is posted, so only the most recently
     * selected tab is scrolled to.
     */
    private void scrollToTab(int index) {
        final View tabView = tabContainer.getChildAt(index);
        if (tabSelector != null) {
            removeCallbacks(tabSelector);
        }
        tabSelector = new TabScrollRunnable(this, tabView);
        post(tabSelector);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (tabSelector != null) {
            // Re-post the selector we saved
            post(tabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (tabSelector != null) {
            removeCallbacks(tabSelector);
        }
    }

    private void addTab(final int index, Subject subject) {
        final HomeTabView view = new HomeTabView(getContext());
        view.index = index;
        view.setFocusable(true);
        view.setOnClickListener(tabClickListener);
        view.setData(subject);
        view.setTabPageIndicator(this);
        // A zero width with weight 1 shares the strip evenly when it fills the viewport.
        tabContainer.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (this.viewPager != null) {
            // The previous pager is unhooked so it stops calling back into this view.
            this.viewPager.setOnPageChangeListener(null);
        }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        this.viewPager = view;
        viewPager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Every call rebuilds all tabs from scratch with new HomeTabView instances.
        tabContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        SubjectViewPagerAdapter subjectAdapter;
        if (adapter instanceof SubjectViewPagerAdapter) {
            subjectAdapter = (SubjectViewPagerAdapter) adapter;
        } else {
            subjectAdapter = null;
        }

        final int count = subjectAdapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(i, subjectAdapter.getSubject(i));
        }
        // Clamps the selection when the subject count shrinks: position 5 with three subjects
        // becomes 2.
        if (currentPosition >= count) {
            currentPosition = count - 1;
        }

        setCurrentItem(currentPosition);
        requestLayout();
    }

    @Override
    public void attachViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // The initial position overrides the one restored during setViewPager.
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager != null) {
            // The position is stored even when no tab matches it.
            currentPosition = item;
            viewPager.setCurrentItem(item);

            final int tabCount = tabContainer.getChildCount();
            for (int i = 0; i < tabCount; i++) {
                final View child = tabContainer.getChildAt(i);
                final boolean isSelected = (i == item);
                child.setSelected(isSelected);
                if (isSelected) {
                    // A scroll is requested only for the matching tab, so an out-of-range item
                    // selects no tab and scrolls nowhere.
                    scrollToTab(item);
                }
            }
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    /**
     * Created with the field initializers during construction, before any addTab call hands it to
     * a tab.
     */
    private final OnClickListener tabClickListener = new HomeTabClickListener(this);
}
