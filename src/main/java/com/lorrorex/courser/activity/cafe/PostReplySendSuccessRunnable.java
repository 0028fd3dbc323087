/*
 * Keeps the reply screen's adapter and its commentInfo in step, so both reflect the new reply.
 */
package com.lorrorex.courser.activity.cafe;

import android.view.View;

import com.lorrorex.courser.bean.PostReplySendSuccessEvent;
import com.lorrorex.courser.bean.UpdatePostCommentEvent;

import de.greenrobot.event.EventBus;

/**
 * Adds the reply just sent to the list and tells other screens that the comment changed.
 */
class PostReplySendSuccessRunnable implements Runnable {
    final CafeReplyMoreActivity activity;
    final PostReplySendSuccessEvent event;

    PostReplySendSuccessRunnable(CafeReplyMoreActivity activity, PostReplySendSuccessEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        // Does nothing if the event, its reply, the adapter or the comment is missing.
        if (event == null || event.replyInfo == null || activity.adapter == null || activity.commentInfo == null) {
            return;
        }
        activity.adapter.addReply(event.replyInfo);
        // Example: a comment with 3 replies now counts 4.
        activity.commentInfo.reply_total++;
        // Clearing before adding makes commentInfo's reply list a copy of the adapter's top
        // replies instead of appending to the old ones.
        activity.commentInfo.clearAllReplya();
        activity.commentInfo.addReplays(activity.adapter.getTopReplies());
        activity.adapter.setData(activity.commentInfo, activity.post);
        activity.hideError();
        activity.listView.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(UpdatePostCommentEvent.build(activity.commentInfo));
    }
}
