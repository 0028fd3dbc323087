/*
 * A back tap closes the image browser and plays the zoom_in animation as the page leaves.
 */
package com.lorrorex.courser.activity.shared;

import android.view.View;

import com.ledsgxue.hjysd.R;

class BackClickListener implements View.OnClickListener {
    final ImageBrowseWithTitleActivity activity;

    BackClickListener(ImageBrowseWithTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        // Called after finish so it replaces the closing transition; the 0 means the page
        // underneath has no entering animation.
        activity.overridePendingTransition(0, R.anim.zoom_in);
    }
}
