/*
 * Refresh reads the current condition key and sort key from the fragment's videoListModel and
 * passes them back into applyFilter. The list view argument is unused.
 */
package com.lorrorex.courser.fragment.teacher;

import com.lorrorex.courser.view.widget.CustomListView;

/**
 * Pull-to-refresh reloads the videos with the filters already chosen.
 */
class TeacherVideoRefreshListener implements CustomListView.RefreshListener {
    final TeacherVideoListFragment fragment;

    TeacherVideoRefreshListener(TeacherVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(CustomListView listView) {
        fragment.applyFilter(fragment.videoListModel.getConditionKey(), fragment.videoListModel.getSortKey());
    }
}
