/*
 * Handles taps on the popup menu for the post, comment or message shown by a PostHeaderView. The
 * tapped view's id picks the action. Share goes straight to the header. Report needs a signed-in
 * user and then asks for confirmation. Delete asks for confirmation, with wording chosen from
 * which of the header's current items are set. The confirm listeners receive this instance, so
 * they can reach the header through it.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.view.PageNavigator;

class HeaderMenuClickListener implements View.OnClickListener {
    /**
     * The header whose context and current post, comment and message every branch reads.
     */
    final PostHeaderView headerView;

    HeaderMenuClickListener(PostHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 分享
            case R.id.view_custom_selector_share:
                headerView.sharePost();
                break;
            // 举报
            case R.id.view_custom_selector_first:
                // Reporting needs a signed-in user. Otherwise the login page opens and no
                // analytics event or dialog follows.
                if (!SignInUser.getInstance().isSignIn()) {
                    // 跳转到登录注册页
                    PageNavigator.openLoginFromRegister(headerView.getContext());
                    return;
                }
                CourserApplication.getAnalytics().onEvent("ReportContent");
                DialogUtils.dialogMessage(headerView.getContext(), R.string.coffeehouse_report_text, R.string.coffeehouse_report_content_text, new ReportConfirmListener(this));
                break;

            // 删除
            case R.id.view_custom_selector_second:
                CourserApplication.getAnalytics().onEvent("DeleteContent");
                // Prompt wording: a post with no current comment gets the post text. Otherwise a
                // null current message gives the comment text, and a set message gives the message
                // text. For example, post and comment set with message null gives the comment
                // text.
                DialogUtils.dialogMessage(
                        headerView.getContext(),
                        headerView.getResources().getString(
                                (headerView.currentPost != null && headerView.currentComment == null) ? R.string.coffeehouse_delete_post_text
                                        : ((headerView.currentMessage == null) ? R.string.coffeehouse_delete_comment_text : R.string.coffeehouse_delete_postmessage_text)), "",
                        new DeleteConfirmListener(this));
                break;
        }
    }
}
