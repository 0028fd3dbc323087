/*
 * Scroll listener installed on BannerListView. It passes each event to the caller's listener first
 * and then does its own work. It tracks how far item 0 has scrolled and reports when the header
 * banner leaves or re-enters view. When scrolling stops with the last item showing, it asks the
 * load-more listener whether more data exists, updates the tip to match, and starts loading if so.
 */
package com.lorrorex.courser.view.widget;

import android.view.View;
import android.widget.AbsListView;

/**
 * BannerListView 自己的滚动监听：转发给调用者的监听，通知头部 banner 滚出/滚入，滚到底部时加载更多
 */
class BannerListOnScrollListener implements AbsListView.OnScrollListener {

    final BannerListView listView;
    /**
     * Holds the last reported banner state, so each crossing is reported once rather than on every
     * scroll callback.
     */
    private boolean bannerOut = false;

    BannerListOnScrollListener(BannerListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listView.userScrollListener != null) {
            listView.userScrollListener.onScrollStateChanged(view, scrollState);
        }
        // With 20 items, loading is considered only once position 19 or later is visible and the
        // list is idle.
        if (scrollState == SCROLL_STATE_IDLE && listView.loadMoreListener != null
                && view.getLastVisiblePosition() >= view.getCount() - 1) {
            boolean hasMore = listView.loadMoreListener.canLoadMore();
            listView.setLoadMoreTip(hasMore);
            if (hasMore) {
                listView.loadMoreListener.onLoadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listView.userScrollListener != null) {
            listView.userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        View first = view.getChildAt(0);
        if (first != null) {
            // The offset only has meaning while item 0 is on screen; once it scrolls past, the
            // offset is pinned to Integer.MAX_VALUE.
            listView.scrollOffset = firstVisibleItem == 0 ? -first.getTop() : Integer.MAX_VALUE;
        }
        if (listView.bannerScrollListener != null && first != null) {
            // The banner counts as out once the first visible row is not item 0, or its bottom is
            // at or above sectionMarginTop.
            boolean out = firstVisibleItem > 0 || first.getBottom() <= listView.sectionMarginTop;
            if (out != bannerOut) {
                bannerOut = out;
                if (out) {
                    listView.bannerScrollListener.onBannerScrolledOut(first, true);
                } else {
                    listView.bannerScrollListener.onBannerScrolledIn(first, true);
                }
            }
        }
    }
}
