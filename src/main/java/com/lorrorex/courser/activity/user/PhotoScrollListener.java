/*
 * Triggers paging of the user's photo grid from scroll callbacks.
 */
package com.lorrorex.courser.activity.user;

import android.widget.AbsListView;

/**
 * 滚动到底部时加载下一页照片。
 */
class PhotoScrollListener implements AbsListView.OnScrollListener {
    final UserPhotosActivity activity;

    PhotoScrollListener(UserPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires once the last item is visible, e.g. first 12 plus visible 8 against total 20 gives
        // 20 >= 20; an empty grid never pages, and the call is skipped while loadingMore is set or
        // hasMorePhotos is false.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && !activity.loadingMore && activity.hasMorePhotos()) {
            activity.loadMorePhotos();
        }
    }
}
