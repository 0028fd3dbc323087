/*
 * Builds a list with a fixed first row and a title-bar row at the top, followed by the page's item
 * rows, for a PinnedSectionListView. getItemViewType sorts positions into three types, and getView
 * sends each one to getFirstRowView, getTitleBarView or getPageView. isPinnedViewType marks only
 * the title bar as the pinned row. Subclasses supply the first row, the item rows and
 * getPageCount, and getCount adds HEADER_COUNT to that page count. setTitleData must run before
 * the first title bar is built, because that build reads titles.length.
 */
package com.lorrorex.courser.adapter.shared;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.DisplayUtils;
import com.lorrorex.courser.view.shared.PageTitleBar;
import com.lorrorex.courser.view.widget.PinnedSectionListView;

public abstract class TitledPageAdapter<T> extends BaseListAdapter<T> implements PinnedSectionListView.PinnedSectionAdapter {
	private static final int TYPE_FIRST_ROW = 0;
	private static final int TYPE_TITLE_BAR = 1;
	private static final int TYPE_ITEM = 2;

	/**
	 * Must match the header positions in getItemViewType, which are 0 and 1. Subclasses subtract
	 * it to turn list positions into item indexes.
	 */
	protected static final int HEADER_COUNT = 2;

	protected String[] titles;
	protected PageTitleBar.OnTitleClickListener titleClickListener;
	protected int selectedIndex;
	protected int topOffset;
	protected int bottomOffset;

	public TitledPageAdapter(Context context) {
		super(context);
	}

	public void setTitleData(String[] titles, PageTitleBar.OnTitleClickListener titleClickListener, int selectedIndex) {
		this.titles = titles;
		this.titleClickListener = titleClickListener;
		this.selectedIndex = selectedIndex;
	}

	public int getTopOffset() {
		return topOffset;
	}

	public int getBottomOffset() {
		return bottomOffset;
	}

	public int getTitleBarHeight() {
		return context.getResources().getDimensionPixelSize(R.dimen.view_shared_pagetitlebar_height);
	}

	public void setOffsets(int topOffset, int bottomOffset) {
		this.topOffset = topOffset;
		this.bottomOffset = bottomOffset;
	}

	@Override
	public int getCount() {
		return getPageCount() + HEADER_COUNT;
	}

	@Override
	public Object getItem(int i) {
		// Returns null for every row, and subclasses override it to return their data.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case TYPE_FIRST_ROW:
			return getFirstRowView(convertView);
		case TYPE_TITLE_BAR:
			return getTitleBarView(convertView);
		default:
			return getPageView(position, convertView);
		}
	}

	@Override
	public int getViewTypeCount() {
		// Covers the three types, first row, title bar and item, numbered 0 to 2 so each stays
		// below this count.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return TYPE_FIRST_ROW;
		} else if (position == 1) {
			return TYPE_TITLE_BAR;
		} else {
			return TYPE_ITEM;
		}
	}

	@Override
	public boolean isPinnedViewType(int type) {
		return type == TYPE_TITLE_BAR;
	}

	protected View getTitleBarView(View reuseView) {
		PageTitleBar titleBar;
		// A recycled title bar keeps its titles and only updates its selection. A new one is built
		// with titles, padding and a fixed height.
		if (reuseView != null && reuseView instanceof PageTitleBar) {
			titleBar = (PageTitleBar) reuseView;
			titleBar.setSelectedIndex(selectedIndex);
		} else {
			titleBar = new PageTitleBar(context);
			// Exactly two titles get a title padding of 31 dp, converted to pixels.
			if (titles.length == 2) {
				titleBar.setTitlePadding(DisplayUtils.dpToPx(context, 31));
			}
			titleBar.setTitles(titles, selectedIndex);
			// Uses AbsListView.LayoutParams because the bar is a list row. The height comes from
			// the same dimension that getTitleBarHeight reads.
			android.widget.AbsListView.LayoutParams lp = new android.widget.AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(
							R.dimen.view_shared_pagetitlebar_height));
			titleBar.setLayoutParams(lp);
		}
		// lockSelection and the click listener are applied to both new and recycled bars.
		titleBar.lockSelection();
		titleBar.setOnTitleClickListener(titleClickListener);
		return titleBar;
	}

	protected abstract View getPageView(int position, View convertView);

	protected abstract View getFirstRowView(View convertView);

	protected abstract int getPageCount();

	/**
	 * Declared for subclasses to implement, and nothing in this class calls it.
	 */
	public abstract int getExtraCount();
}
