/*
 * A FragmentStatePagerAdapter over a list of fragments that setFragments can replace as a whole.
 * The caller's list is kept rather than copied, and null becomes an empty list.
 */
package com.lorrorex.courser.adapter.shared;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 以一组 Fragment 为页面的 ViewPager adapter，可整体替换页面
 */
public class CommonFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public CommonFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
        notifyDataSetChanged();
    }

    public Fragment getFragment(int position) {
        // Unlike getItem, out-of-range positions give null instead of throwing.
        return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // 页面被替换后让 ViewPager 重新取页面
        int index = fragments.indexOf(object);
        // After setFragments, a fragment that is still in the new list reports its new index, and
        // one that is no longer present gets POSITION_NONE, so the pager removes it.
        return index >= 0 ? index : PagerAdapter.POSITION_NONE;
    }
}
