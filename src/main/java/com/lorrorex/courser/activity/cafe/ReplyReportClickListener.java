/*
 * Click handler that hands the reply captured at construction to
 * CafeReplyMoreActivity.reportReply, but only when the clicked view has the selector's first-item
 * id.
 */
package com.lorrorex.courser.activity.cafe;

import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.PostReplyInfo;

/**
 * The first option of the long-press menu on a reply.
 */
class ReplyReportClickListener implements View.OnClickListener {
    final CafeReplyMoreActivity activity;
    final PostReplyInfo replyInfo;

    ReplyReportClickListener(CafeReplyMoreActivity activity, PostReplyInfo replyInfo) {
        this.activity = activity;
        this.replyInfo = replyInfo;
    }

    @Override
    public void onClick(View v) {
        // Any other id, such as a second selector item, does nothing here.
        if (v.getId() == R.id.view_custom_selector_first) {
            activity.reportReply(replyInfo);
        }
    }
}
