/*
 * Connects the list's load-more hooks to HomeCoursesModel, using SubFragment's filterKey as the
 * key.
 */
package com.lorrorex.courser.fragment.main;

import com.lorrorex.courser.model.HomeCoursesModel;
import com.lorrorex.courser.view.widget.CustomListView;

class SubListLoadMoreListener implements CustomListView.LoadMoreListener {

    final SubFragment outerFragment;

    SubListLoadMoreListener(SubFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    @Override
    public void onLoadMore() {
        // Skips loadMore while a load for this key is still in progress, so repeated triggers do
        // not start overlapping loads.
        if (!HomeCoursesModel.getInstance().isLoading(outerFragment.filterKey)) {
            outerFragment.loadMore();
        }
    }

    @Override
    public boolean hasMore() {
        return HomeCoursesModel.getInstance().hasMore(outerFragment.filterKey);
    }
}
