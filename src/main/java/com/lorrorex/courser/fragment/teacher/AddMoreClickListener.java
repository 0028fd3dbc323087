/*
 * Click handler that asks the teacher post list fragment to load more posts, regardless of which
 * view was clicked.
 */
package com.lorrorex.courser.fragment.teacher;

import android.view.View;

class AddMoreClickListener implements View.OnClickListener {
    final TeacherPostListFragment fragment;

    AddMoreClickListener(TeacherPostListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadMorePosts();
    }
}
