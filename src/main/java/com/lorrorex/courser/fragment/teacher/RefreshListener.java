/*
 * Pull-to-refresh on the teacher list calls the list fragment's refreshData. The list view
 * argument is ignored.
 */
package com.lorrorex.courser.fragment.teacher;

import com.lorrorex.courser.view.widget.CustomListView;

class RefreshListener implements CustomListView.RefreshListener {
    final TeacherListFragment fragment;

    RefreshListener(TeacherListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(CustomListView listView) {
        fragment.refreshData();
    }
}
