/*
 * Handles the product page's back button. In landscape it turns the screen back to portrait;
 * otherwise it closes the activity.
 */
package com.lorrorex.courser.activity.shop;

import android.content.pm.ActivityInfo;
import android.view.View;

class BackOrFinishClickListener implements View.OnClickListener {
    final ProductDetailActivity activity;

    BackOrFinishClickListener(final ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A tap in landscape only changes the orientation and leaves the activity open.
        if (activity.isLandscape) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.finish();
        }
    }
}
