package com.lorrorex.courser.fragment.course;

import com.lorrorex.courser.view.widget.CustomListView;

/**
 * Pull to refresh reloads the comments from the first page.
 */
class CommentRefreshListener implements CustomListView.RefreshListener {
    final CourseCommentFragment fragment;

    CommentRefreshListener(CourseCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(CustomListView listView) {
        fragment.refreshData();
    }
}
