/*
 * Pull-to-refresh on the role video list calls requestData on the fragment. The list view passed
 * in is not used.
 */
package com.lorrorex.courser.fragment.teacher;

import com.lorrorex.courser.view.widget.CustomListView;

class VideoRefreshListener implements CustomListView.RefreshListener {
    final TeacherRoleVideoListFragment fragment;

    VideoRefreshListener(TeacherRoleVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(CustomListView listView) {
        fragment.requestData();
    }
}
