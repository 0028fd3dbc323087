/*
 * Finishes sending a new comment on a post. On success it fills the box's commentInfo with the
 * server's post time, comment id, user id and stair, then posts it in a PostSendSuccessEvent. On
 * failure it picks a toast from the reply's flags. Every outcome ends by hiding the keyboard,
 * clearing the text and dismissing loading.
 */
package com.lorrorex.courser.view.coffeehouse;

import com.android.volley.Response;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.bean.PostSendSuccessEvent;
import com.lorrorex.courser.model.contact.PublishPostReplyData;
import com.lorrorex.courser.util.ToastManager;

import de.greenrobot.event.EventBus;

class PostSendResponseListener implements Response.Listener<PublishPostReplyData> {
    final PostInputBoxView inputBox;

    PostSendResponseListener(PostInputBoxView inputBox) {
        this.inputBox = inputBox;
    }


    @Override
    public void onResponse(PublishPostReplyData result) {
        handlePostResult(result);
    }

    public void handlePostResult(PublishPostReplyData data) {
        if (data != null && data.isSeccuss()) {
            // The event is posted even when commentInfo is null, and it then carries null.
            if (inputBox.commentInfo != null) {
                inputBox.commentInfo.post_time = data.post_time;
                inputBox.commentInfo.comment_id = data.comment_id;
                inputBox.commentInfo.user_id = data.user_id;
                inputBox.commentInfo.stair = data.stair;
            }
            EventBus.getDefault().post(PostSendSuccessEvent.build(PostInputBoxView.class.getSimpleName(), inputBox.commentInfo));
        } else {
            // Flags are tested in order: illegal, then deleted, then gag. A reply with several
            // flags shows only the first match, and null and unknown statuses share the generic
            // toast. Unlike a failed reply, a deleted target posts no delete event here.
            if (data == null) {
                ToastManager.getInstance().showToastCenter(inputBox.getContext(), R.string.api_common_failed_tip);
            } else if (data.isIllegal()) {
                ToastManager.getInstance().showToastCenter(inputBox.getContext(), R.string.coffeehouse_comment_illegal_title);
            } else if (data.isDeleted()) {
                //回复的内容已被删除
                ToastManager.getInstance().showToastCenter(inputBox.getContext(), R.string.task_deleted_data_tip);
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
