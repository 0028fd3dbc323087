/*
 * Handles the server's reply to praising or unpraising a comment. Success confirms the change
 * through notifyPraiseUpdated, and a praise of someone else's comment also stores a
 * praised-comment message. A null reply or a non-success reply goes to notifyPraiseChanged. When
 * handleStatus takes the status, neither is called.
 */
package com.lorrorex.courser.view.coffeehouse;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.PostCommentInfo;
import com.lorrorex.courser.util.NewMsgDBUtils;

class PostCommentPraiseResponseListener implements Response.Listener<ContractBase> {
    final PostCommentActionView.PraiseTask task;
    final PostCommentInfo commentInfo;
    final boolean praised;
    final int postId;

    PostCommentPraiseResponseListener(PostCommentActionView.PraiseTask task, PostCommentInfo commentInfo, boolean praised) {
        this.task = task;
        this.commentInfo = commentInfo;
        this.praised = praised;
        // The post id is copied from the task when the listener is built, so later changes to the
        // task do not reach the message.
        this.postId = task.postId;
    }

    @Override
    public void onResponse(ContractBase result) {
        handlePraiseResult(result);
    }

    public void handlePraiseResult(ContractBase data) {
        if (data == null || !ResponseHandler.handleStatus(task.actionView.getContext(), data.status, data.error_info)) {
            if (data != null && data.isSeccuss()) {
                task.actionView.notifyPraiseUpdated(commentInfo, praised);
                if (praised) {
                    try {
                        // The commenter's id is turned into text for the compare, so praising your
                        // own comment stores no message. Any exception is only printed, and the
                        // praise stays updated.
                        if (!(commentInfo.user_id + "").equals(SignInUser.getInstance().getUserId())) {
                            NewMsgDBUtils.getInstance().sendPraisedCommentMessage(postId, commentInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                task.actionView.notifyPraiseChanged(commentInfo, praised);
            }
        }
    }
}
