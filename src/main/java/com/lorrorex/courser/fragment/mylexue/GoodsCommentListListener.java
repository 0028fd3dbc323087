/*
 * Connects the comment list's load-more callbacks to GoodsCommentFragment: a load request calls
 * loadMore, and hasMore asks the fragment's model.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.lorrorex.courser.view.widget.CustomListView;

class GoodsCommentListListener implements CustomListView.LoadMoreListener {
    final GoodsCommentFragment fragment;

    GoodsCommentListListener(GoodsCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadMore();
    }

    @Override
    public boolean hasMore() {
        // A null model reports that there are no more items.
        return fragment.getModel() != null && fragment.getModel().hasMore();
    }
}
