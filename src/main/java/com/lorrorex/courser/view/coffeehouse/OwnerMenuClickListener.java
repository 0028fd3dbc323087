/*
 * Handles taps on the owner's popup menu for the item shown in a PostHeaderView. The first
 * selector shares the post. The second asks to confirm deletion through
 * OwnerDeleteConfirmListener. The share-id selector submits the teacher choice. These ids
 * therefore map to different actions than in the header menu.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.util.DialogUtils;

class OwnerMenuClickListener implements View.OnClickListener {
    final PostHeaderView headerView;

    OwnerMenuClickListener(PostHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 分享
            case R.id.view_custom_selector_first:
                headerView.sharePost();
                break;

            // 删除
            case R.id.view_custom_selector_second:
                CourserApplication.getAnalytics().onEvent("DeleteContent");
                // Same prompt choice as the header menu: a post without a comment gives the post
                // wording. Otherwise a null message gives the comment wording, and a set message
                // gives the message wording.
                DialogUtils
                        .dialogMessage(
                                headerView.getContext(),
                                headerView.getResources().getString(
                                        (headerView.currentPost != null && headerView.currentComment == null) ? R.string.coffeehouse_delete_post_text
                                                : ((headerView.currentMessage == null) ? R.string.coffeehouse_delete_comment_text : R.string.coffeehouse_delete_postmessage_text)), "", new OwnerDeleteConfirmListener(this));
                break;

            // In this menu the share-id entry triggers submitTeacherChoice, not sharing.
            case R.id.view_custom_selector_share:
                headerView.submitTeacherChoice();
                break;
        }
    }
}
