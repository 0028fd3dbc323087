/*
 * Closes the product detail video. It stops and releases the player if one exists, hides the
 * player and the close button, and shows the back button again. It also returns the screen to
 * portrait when the activity is in landscape.
 */
package com.lorrorex.courser.activity.shop;

import android.content.pm.ActivityInfo;
import android.view.View;

/**
 * 视频关闭按钮监听
 *
 */
class ProductDetailVideoClickListener implements View.OnClickListener {
    final ProductDetailActivity activity;

    ProductDetailVideoClickListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The player may be null. The close and back buttons are updated either way.
        if (activity.videoView != null) {
            activity.videoView.pause();
            activity.videoView.release(true);
            activity.videoView.setVisibility(View.GONE);
        }
        activity.videoCloseView.setVisibility(View.GONE);
        activity.backButton.setVisibility(View.VISIBLE);
        if (activity.isLandscape) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
