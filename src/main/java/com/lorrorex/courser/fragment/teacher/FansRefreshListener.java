/*
 * Pull-to-refresh on the role fans list calls requestData on the fragment. The list view passed in
 * is not used.
 */
package com.lorrorex.courser.fragment.teacher;

import com.lorrorex.courser.view.widget.CustomListView;

class FansRefreshListener implements CustomListView.RefreshListener {
    final TeacherRoleFansListFragment fragment;

    FansRefreshListener(TeacherRoleFansListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(CustomListView listView) {
        fragment.requestData();
    }
}
