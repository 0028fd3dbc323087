/*
 * Finishes sending a reply to a comment or to another reply. On success it copies the server's ids
 * into replyInfo and finds whose content was answered. It stores a reply message for that user
 * unless that user is signed in, and posts a PostReplySendSuccessEvent. On failure it picks a
 * toast from the reply's flags. Every outcome ends with the keyboard hidden, the text cleared and
 * loading dismissed.
 */
package com.lorrorex.courser.view.coffeehouse;

import com.android.volley.Response;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.bean.DeletePostReplyEvent;
import com.lorrorex.courser.bean.PostReplySendSuccessEvent;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.PostReplyInfo;
import com.lorrorex.courser.model.contact.PublishPostReplyData;
import com.lorrorex.courser.util.NewMsgDBUtils;
import com.lorrorex.courser.util.ToastManager;

import de.greenrobot.event.EventBus;

class PostReplyResponseListener implements Response.Listener<PublishPostReplyData> {
    final PostInputBoxView inputBox;
    final PostReplyInfo replyInfo;

    PostReplyResponseListener(PostInputBoxView inputBox, PostReplyInfo replyInfo) {
        this.inputBox = inputBox;
        this.replyInfo = replyInfo;
    }

    @Override
    public void onResponse(PublishPostReplyData result) {
        handleReplyResult(result);
    }

    public void handleReplyResult(PublishPostReplyData data) {
        if (data != null && data.isSeccuss()) {
            // The ids are copied first because the message and the event below both carry
            // replyInfo.
            replyInfo.reply_id = data.reply_id;
            replyInfo.user_id = data.user_id;
            try {
                int previousUserId;
                if (replyInfo.replied_user_id > 0) {
                    //当前被回复的是回复他人的人
                    previousUserId = replyInfo.replied_user_id;
                } else {
                    //当前被回复的是帖子主人或评论主人
                    if (inputBox.replyData != null && inputBox.replyData.comment != null) {
                        previousUserId = inputBox.replyData.comment.user_id;
                        // Replacing commentInfo here means the message below, and any later use of
                        // the box's commentInfo, refer to replyData's comment.
                        inputBox.commentInfo = inputBox.replyData.comment;
                    } else {
                        previousUserId = inputBox.commentInfo.user_id;
                    }
                }
                // The id is turned into text for the compare, so replying to your own content
                // stores no message.
                if (!(previousUserId + "").equals(SignInUser.getInstance().getUserId())) {
                    // Uploaded audio is attached to replyInfo only on this path, before the
                    // message is built.
                    if (inputBox.audioUploadData != null) {
                        replyInfo.audio_content = inputBox.audioUploadData.audioData;
                    }
                    NewMsgDBUtils.getInstance().sendReplyCommentMessage(inputBox.post.post_id, inputBox.commentInfo, replyInfo, inputBox.replyInfo, previousUserId);
                }
            } catch (Exception e) {
                // Failures while building or storing the message are only printed, and the success
                // event is still posted.
                e.printStackTrace();
            }
            EventBus.getDefault().post(PostReplySendSuccessEvent.build(PostInputBoxView.class.getSimpleName(), replyInfo));
        } else {
            if (data == null) {
                ToastManager.getInstance().showToastCenter(inputBox.getContext(), R.string.api_common_failed_tip);
            } else if (data.isIllegal()) {
                ToastManager.getInstance().showToastCenter(inputBox.getContext(), R.string.coffeehouse_comment_illegal_title);
            } else if (data.isDeleted()) {
                //回复的内容已被删除
                ToastManager.getInstance().showToastCenter(inputBox.getContext(), R.string.task_deleted_data_tip);
                // Posted only when the box holds a replyInfo. The event carries that answered
                // reply, not the new one.
                if (inputBox.replyInfo != null) {
                    EventBus.getDefault().post(DeletePostReplyEvent.build(inputBox.replyInfo));
                }
            } else if (data.isGag()) {
                //您已被禁言
                ToastManager.getInstance().showToastCenter(inputBox.getContext(), R.string.coffeehouse_publish_bulletin_post_error_publish_post_forbidden);
            } else {
                ToastManager.getInstance().showToastCenter(inputBox.getContext(), R.string.api_common_failed_tip);
            }

        }
        inputBox.hideKeyboard();
        inputBox.inputEditText.setText("");
        inputBox.dismissLoading();
    }
}
