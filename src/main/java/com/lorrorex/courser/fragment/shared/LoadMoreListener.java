/*
 * Adapts the list's load-more callbacks to the fragment: onLoadMore triggers the fragment's
 * loadMore, and hasMore returns the fragment's hasMoreData answer.
 */
package com.lorrorex.courser.fragment.shared;

import com.lorrorex.courser.view.widget.CustomListView;

class LoadMoreListener implements CustomListView.LoadMoreListener {
    final RefreshLoadMoreListFragment<?> fragment;

    LoadMoreListener(RefreshLoadMoreListFragment<?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadMore();
    }

    @Override
    public boolean hasMore() {
        return fragment.hasMoreData();
    }
}
