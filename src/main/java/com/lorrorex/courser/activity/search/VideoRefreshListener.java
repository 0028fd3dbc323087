/*
 * Pull-to-refresh on the result list resets the fragment's conditions to 0 and 0 and reloads them.
 */
package com.lorrorex.courser.activity.search;

import com.lorrorex.courser.view.widget.CustomListView;

class VideoRefreshListener implements CustomListView.RefreshListener {
    final SearchResultFragment fragment;

    VideoRefreshListener(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(CustomListView listView) {
        fragment.resetConditionsAndReload(0, 0);
    }
}
