/*
 * Pull-to-refresh ignores the list argument and hands off to the activity's onContentReady.
 */
package com.lorrorex.courser.activity.shared;

import com.lorrorex.courser.view.widget.CustomListView;

/**
 * Pull-to-refresh reloads the first page through onContentReady.
 */
class RefreshListener implements CustomListView.RefreshListener {
    final RefreshLoadMoreListActivity<?> activity;

    RefreshListener(RefreshLoadMoreListActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(CustomListView listView) {
        activity.onContentReady();
    }
}
