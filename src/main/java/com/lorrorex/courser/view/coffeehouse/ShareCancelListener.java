package com.lorrorex.courser.view.coffeehouse;

import android.content.DialogInterface;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Cancelling the wait stops loading the image meant for the share card.
 */
class ShareCancelListener implements DialogInterface.OnCancelListener {
    final PostHeaderView headerView;

    ShareCancelListener(PostHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ImageLoader.getInstance().cancelDisplayTask(headerView.shareImageView);
    }
}
