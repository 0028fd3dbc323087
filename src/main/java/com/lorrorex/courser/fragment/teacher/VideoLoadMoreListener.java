/*
 * Paging for the role video list: hasMore defers to the fragment's hasMoreCourses, and onLoadMore
 * calls loadMoreCourses to fetch the next batch.
 */
package com.lorrorex.courser.fragment.teacher;

import com.lorrorex.courser.view.widget.CustomListView;

class VideoLoadMoreListener implements CustomListView.LoadMoreListener {
    final TeacherRoleVideoListFragment fragment;

    VideoLoadMoreListener(TeacherRoleVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadMoreCourses();
    }

    @Override
    public boolean hasMore() {
        return fragment.hasMoreCourses();
    }
}
