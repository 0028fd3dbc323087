/*
 * The post list error view's retry action calls reloadPosts on the teacher post list fragment to
 * fetch the posts again.
 */
package com.lorrorex.courser.fragment.teacher;

import com.lorrorex.courser.view.shared.error.BaseErrorView;

class PostListErrorListener implements BaseErrorView.ErrorListener {
    final TeacherPostListFragment fragment;

    PostListErrorListener(TeacherPostListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.reloadPosts();
    }
}
