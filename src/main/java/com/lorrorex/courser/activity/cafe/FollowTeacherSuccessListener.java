/*
 * Handles the answer to following or unfollowing a post's teacher: on success it marks the post
 * and redraws the list; otherwise it shows a failure toast.
 */
package com.lorrorex.courser.activity.cafe;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.util.ToastManager;

/**
 * On success the post's teacher shows as followed (or not) and the list is redrawn.
 */
class FollowTeacherSuccessListener implements Response.Listener<ContractBase> {
    final CafeDetailActivity activity;
    final Post post;
    /**
     * True for a follow request and false for an unfollow; it decides both the new followed value
     * and the toast text.
     */
    final boolean isFollow;

    FollowTeacherSuccessListener(CafeDetailActivity activity, Post post, boolean isFollow) {
        this.activity = activity;
        this.post = post;
        this.isFollow = isFollow;
    }

    @Override
    public void onResponse(ContractBase response) {
        // If handleStatus deals with the status, the method returns with no toast and the post
        // unchanged.
        if (response != null && ResponseHandler.handleStatus(activity, response.status, response.error_info)) {
            return;
        }
        if (response != null && response.isSeccuss()) {
            post.followed = isFollow;
            // The adapter may not exist yet; the post's flag is set either way.
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
            ToastManager.getInstance().showToastCenter(activity, isFollow ? "关注成功" : "已经取消关注", ToastManager.TOAST_TYPE.DONE);
        } else {
            // Reached for a null answer or one whose isSeccuss() is false.
            ToastManager.getInstance().showToastCenter(activity, "操作失败", ToastManager.TOAST_TYPE.ERROR);
        }
    }
}
