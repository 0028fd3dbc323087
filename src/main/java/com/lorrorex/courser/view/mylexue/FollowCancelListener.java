/*
 * Forwards a tap on the row's cancel-follow control to the item view's cancelFollow, ignoring
 * which view was tapped.
 */
package com.lorrorex.courser.view.mylexue;

import android.view.View;

/**
 * 点击“取消关注”。
 */
class FollowCancelListener implements View.OnClickListener {
    final FollowTeachersItemView view;

    FollowCancelListener(FollowTeachersItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.cancelFollow();
    }
}
