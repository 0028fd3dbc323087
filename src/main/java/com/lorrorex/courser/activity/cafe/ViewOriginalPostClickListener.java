/*
 * Click handler that opens the detail page for the activity's post through
 * PageNavigator.openCafeDetail, passing false as the third argument; nothing happens while post is
 * still null.
 */
package com.lorrorex.courser.activity.cafe;

import android.view.View;

import com.lorrorex.courser.view.PageNavigator;

/**
 * "查看原帖" opens the post the comment belongs to.
 */
class ViewOriginalPostClickListener implements View.OnClickListener {
    final CafeReplyMoreActivity activity;

    ViewOriginalPostClickListener(CafeReplyMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.post != null) {
            PageNavigator.openCafeDetail(activity, activity.post, false);
        }
    }
}
