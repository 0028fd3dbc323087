/*
 * Closes the image viewer on click, finishing the activity with no enter animation and the zoom_in
 * resource as the exit animation.
 */
package com.lorrorex.courser.activity.shared;

import android.view.View;

import com.ledsgxue.hjysd.R;

class ImageBrowseCloseListener implements View.OnClickListener {
    final ImageBrowseActivity activity;

    ImageBrowseCloseListener(ImageBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick( View view ) {
        activity.finish();
        activity.overridePendingTransition(0, R.anim.zoom_in);
    }
}
