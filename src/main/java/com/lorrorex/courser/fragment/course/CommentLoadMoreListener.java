package com.lorrorex.courser.fragment.course;

import com.lorrorex.courser.view.widget.CustomListView;

/**
 * Reaching the end of the comments loads the next page, while the model has more.
 */
class CommentLoadMoreListener implements CustomListView.LoadMoreListener {
    final CourseCommentFragment fragment;

    CommentLoadMoreListener(CourseCommentFragment fragment) {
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
