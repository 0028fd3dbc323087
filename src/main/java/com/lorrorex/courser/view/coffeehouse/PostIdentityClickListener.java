package com.lorrorex.courser.view.coffeehouse;

import android.view.View;

/**
 * The identity badge opens the page that explains user levels.
 */
class PostIdentityClickListener implements View.OnClickListener {
    final PostHeaderView headerView;

    PostIdentityClickListener(PostHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onClick(View v) {
        headerView.openUserLevelInfo(headerView.currentPost == null ? 0 : headerView.currentPost.user_id);
    }
}
