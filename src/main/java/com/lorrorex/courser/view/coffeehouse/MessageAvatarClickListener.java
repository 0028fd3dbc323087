/*
 * On a message avatar click, a positive getTeacherID opens the teacher's page. Otherwise the image
 * URL comes from the shared GlobalData instance, not from this message, so the image it currently
 * holds is shown, and a null URL makes the click do nothing.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.view.View;

import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.view.PageNavigator;

/**
 * A teacher's avatar opens the teacher's page; any other avatar is shown full size.
 */
class MessageAvatarClickListener implements View.OnClickListener {
    final PostHeaderView headerView;

    MessageAvatarClickListener(PostHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onClick(View v) {
        int teacherId = headerView.getTeacherID();
        if (teacherId > 0) {
            PageNavigator.openTeacherMainById(headerView.getContext(), teacherId);
        } else if (GlobalData.getInstance().getImageUrl() != null) {
            PageNavigator.openImageBrowserDefault(headerView.getContext(), GlobalData.getInstance().getImageUrl());
        }
    }
}
