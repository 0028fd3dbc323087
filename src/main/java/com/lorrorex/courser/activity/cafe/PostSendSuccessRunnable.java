/*
 * Runs on the detail screen once a comment has been sent; the event must not be null.
 */
package com.lorrorex.courser.activity.cafe;

import com.lorrorex.courser.bean.PostSendSuccessEvent;
import com.lorrorex.courser.model.contact.PostCommentInfo;

/**
 * Adds the comment just sent to the list, clears the attached image and scrolls to the top.
 */
class PostSendSuccessRunnable implements Runnable {
    final CafeDetailActivity activity;
    final PostSendSuccessEvent event;

    PostSendSuccessRunnable(CafeDetailActivity activity, PostSendSuccessEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        // instanceof also rejects null, so a missing comment is skipped while the remaining steps
        // still run.
        if (event.postCommentInfo instanceof PostCommentInfo) {
            activity.adapter.addComment(event.postCommentInfo);
        }
        activity.imageContainer.setVisibility(android.view.View.GONE);
        // After this the input box no longer holds the image that was just sent.
        activity.inputBox.setImagePath(null);
        // The list is shown again in case an empty or error view had replaced it.
        activity.hideError();
        activity.listView.setVisibility(android.view.View.VISIBLE);
        activity.listView.setSelection(0);
    }
}
