package com.lorrorex.courser.view.coffeehouse;

import android.view.View;

/**
 * The identity badge opens the page that explains user levels.
 */
class CommentIdentityClickListener implements View.OnClickListener {
    final PostHeaderView headerView;

    CommentIdentityClickListener(PostHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onClick(View v) {
        headerView.openUserLevelInfo(headerView.currentComment == null ? 0 : headerView.currentComment.user_id);
    }
}
