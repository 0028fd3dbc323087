/*
 * Pull-to-refresh callback that ignores which CustomListView fired and calls refreshData on the
 * owning fragment.
 */
package com.lorrorex.courser.fragment.shared;

import com.lorrorex.courser.view.widget.CustomListView;

class RefreshListener implements CustomListView.RefreshListener {
    final RefreshLoadMoreListFragment<?> fragment;

    RefreshListener(RefreshLoadMoreListFragment<?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(CustomListView listView) {
        fragment.refreshData();
    }
}
