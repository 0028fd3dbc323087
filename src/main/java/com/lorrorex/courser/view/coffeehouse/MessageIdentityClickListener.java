package com.lorrorex.courser.view.coffeehouse;

import android.view.View;

/**
 * The identity badge opens the page that explains user levels.
 */
class MessageIdentityClickListener implements View.OnClickListener {
    final PostHeaderView headerView;

    MessageIdentityClickListener(PostHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onClick(View v) {
        headerView.openUserLevelInfo(headerView.currentMessage == null ? 0 : headerView.currentMessage.user_id);
    }
}
