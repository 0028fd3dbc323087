/*
 * Ignores the CustomListView argument and delegates straight to refreshData on the
 * ProductCourseListFragment it was built with.
 */
package com.lorrorex.courser.fragment.shop;

import com.lorrorex.courser.view.widget.CustomListView;

/**
 * 下拉刷新课程列表
 */
class CourseRefreshListener implements CustomListView.RefreshListener {
    final ProductCourseListFragment fragment;

    CourseRefreshListener(ProductCourseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(CustomListView listView) {
        fragment.refreshData();
    }
}
