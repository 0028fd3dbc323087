/*
 * Recycles ViewPager pages: destroyItem stores each removed page in a list per view type, and
 * instantiateItem takes the newest page of the same type and passes it to getView as convertView.
 */
package com.lorrorex.courser.adapter.imageadapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 以 View 为页面的 PagerAdapter：移出的页面按类型缓存，生成新页面时作为 convertView 交给 getView 复用
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final SparseArray<List<View>> scrapViews = new SparseArray<List<View>>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    /** 实际的数据条数（循环显示时 getCount 会大于它） */
    public int getRealCount() {
        return getCount();
    }

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void notifyDataSetChanged() {
        // The cached pages are dropped before the pager rebuilds, so no page built from old data
        // is reused.
        scrapViews.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        View convertView = null;
        List<View> scraps = scrapViews.get(viewType);
        if (scraps != null && !scraps.isEmpty()) {
            convertView = scraps.remove(scraps.size() - 1);
        }
        View view = getView(position, convertView, container);
        // A view can have only one parent, and detaching it first keeps addView from throwing.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The type comes from the position, so getItemViewType must give the same type it gave
        // when the page was built.
        int viewType = getItemViewType(position);
        List<View> scraps = scrapViews.get(viewType);
        if (scraps == null) {
            scraps = new ArrayList<View>();
            scrapViews.put(viewType, scraps);
        }
        scraps.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and recreate every page after
        // notifyDataSetChanged.
        return POSITION_NONE;
    }
}
