/*
 * Answers the list's load-more checks from the fragment's model: onLoadMore calls loadMore, and
 * hasMore returns false whenever getModel returns null.
 */
package com.lorrorex.courser.fragment.shop;

import com.lorrorex.courser.view.widget.CustomListView;

/**
 * 课程列表滑到底时加载下一页
 */
class LoadMoreListener implements CustomListView.LoadMoreListener {
    final ProductCourseListFragment fragment;

    LoadMoreListener(ProductCourseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadMore();
    }

    @Override
    public boolean hasMore() {
        return fragment.getModel() != null && fragment.getModel().hasMore();
    }
}
