/*
 * Horizontally scrolling row of ImageViews, one per page of a bound ViewPager, with the icon of
 * the current page set to selected. It sets itself as the pager's page change listener, passes
 * each page event on to an optional outer listener, and updates the selection in onPageSelected.
 * Icons and their count come from the adapter when it implements IndicatorIconProvider. Otherwise
 * the count is the adapter's page count, or the real count of a RecyclingPagerAdapter.
 * notifyDataSetChanged discards and rebuilds every icon, and setViewPager calls it on each
 * binding.
 */
package com.lorrorex.courser.view.widget.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorrorex.courser.adapter.imageadapter.RecyclingPagerAdapter;

/**
 * 每页一个图标的指示器，当前页的图标为 selected 状态
 */
public class IconPageIndicator extends HorizontalScrollView implements PageIndicator {

    /**
     * Holds the icons; it is the only child of this scroll view, centered and wrapping its
     * content.
     */
    private final LinearLayout iconsLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int selectedIndex;

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        iconsLayout = new LinearLayout(context);
        iconsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(iconsLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public ViewGroup getIconsLayout() {
        return iconsLayout;
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again only rebuilds the icons and leaves the listeners as they
        // are.
        if (viewPager == view) {
            // 同一个 ViewPager 换了 adapter 时重新生成图标
            notifyDataSetChanged();
            return;
        }
        if (viewPager != null) {
            // Clears the page change listener on the previous pager.
            viewPager.setOnPageChangeListener(null);
        }
        // A pager must already have an adapter at binding time; otherwise IllegalStateException is
        // thrown.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * A provider count of 0 or more is used as is. A negative count, which is the provider
     * default, falls back to getRealCount for a RecyclingPagerAdapter, else to getCount.
     */
    private int getIconCount(PagerAdapter adapter) {
        int count = -1;
        if (adapter instanceof IndicatorIconProvider) {
            count = ((IndicatorIconProvider) adapter).getIconCount();
        }
        if (count < 0) {
            count = adapter instanceof RecyclingPagerAdapter
                    ? ((RecyclingPagerAdapter) adapter).getRealCount() : adapter.getCount();
        }
        return count;
    }

    @Override
    public void notifyDataSetChanged() {
        iconsLayout.removeAllViews();
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        IndicatorIconProvider provider = adapter instanceof IndicatorIconProvider ? (IndicatorIconProvider) adapter : null;
        int count = getIconCount(adapter);
        // Icons get 3 dp of margin on each side, scaled by screen density.
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView view = new ImageView(getContext());
            // A resource id of 0 leaves that ImageView empty.
            if (provider != null && provider.getIconResId(i) != 0) {
                view.setImageResource(provider.getIconResId(i));
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.leftMargin = margin;
            params.rightMargin = margin;
            iconsLayout.addView(view, params);
        }
        // Clamps a stale selection to the new icon count; with no icons this leaves -1, though
        // setCurrentItem below then sets it to 0.
        if (selectedIndex >= count) {
            selectedIndex = count - 1;
        }
        // Re-applies the pager's current page to the new icons.
        setCurrentItem(viewPager.getCurrentItem());
        requestLayout();
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        int count = iconsLayout.getChildCount();
        // Wraps the page into the icon count, so a pager with more pages than icons still maps to
        // an icon, e.g. page 7 with 3 icons selects icon 1.
        int index = count > 0 ? item % count : 0;
        selectedIndex = index;
        // Moves the pager only when the page differs, so a call coming from onPageSelected does
        // not set the same page again.
        if (viewPager.getCurrentItem() != item) {
            viewPager.setCurrentItem(item);
        }
        for (int i = 0; i < count; i++) {
            iconsLayout.getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }
}
