/*
 * Serves a list of ready-made views as pager pages, and gives every page an empty title and the
 * same indicator icon. getView ignores the recycled view and returns the stored page at the
 * position. getCount and getPageCount both report the list size, or zero when no list is set.
 */
package com.lorrorex.courser.adapter.shared;

import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.imageadapter.RecyclingPagerAdapter;
import com.lorrorex.courser.view.widget.viewpagerindicator.IndicatorIconProvider;

import java.util.List;

public class ViewPagerAdapter extends RecyclingPagerAdapter implements IndicatorIconProvider {
	private List<View> pages;

	public ViewPagerAdapter(final List<View> pages) {
		this.pages = pages;
	}

	public void setPages(final List<View> pages) {
		// No refresh is triggered here, so the caller must notify the pager of the change.
		this.pages = pages;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup container) {
		return pages.get(position);
	}

	@Override
	public int getCount() {
		return (pages == null) ? 0 : pages.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}

	@Override
	public int getIndicatorIcon(int position) {
		return R.drawable.icon_indicator_selector;
	}

	@Override
	public int getPageCount() {
		return (pages == null) ? 0 : pages.size();
	}
}
