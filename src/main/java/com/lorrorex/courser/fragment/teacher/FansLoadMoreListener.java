/*
 * Connects the custom list's paging to the role fans fragment. hasMore asks the fragment whether
 * more fans exist, and onLoadMore fetches the next batch.
 */
package com.lorrorex.courser.fragment.teacher;

import com.lorrorex.courser.view.widget.CustomListView;

class FansLoadMoreListener implements CustomListView.LoadMoreListener {
    final TeacherRoleFansListFragment fragment;

    FansLoadMoreListener(TeacherRoleFansListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadMoreFans();
    }

    @Override
    public boolean hasMore() {
        return fragment.hasMoreFans();
    }
}
