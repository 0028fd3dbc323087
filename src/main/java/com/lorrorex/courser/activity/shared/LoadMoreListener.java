/*
 * Forwards the list's load-more requests to the activity and asks the activity whether more data
 * remains.
 */
package com.lorrorex.courser.activity.shared;

import com.lorrorex.courser.view.widget.CustomListView;

class LoadMoreListener implements CustomListView.LoadMoreListener {
    final RefreshLoadMoreListActivity<?> activity;

    LoadMoreListener(RefreshLoadMoreListActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadMoreData();
    }

    @Override
    public boolean hasMore() {
        // The activity decides this; the listener itself keeps no paging state.
        return activity.hasMoreData();
    }
}
