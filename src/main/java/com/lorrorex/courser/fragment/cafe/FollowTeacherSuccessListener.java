/*
 * Volley success callback for following or unfollowing a post's teacher. It serves two fragment
 * types: each public constructor takes that fragment's adapter and delegates to the private one.
 * If ResponseHandler handles the status, the callback ends there. Otherwise, a successful response
 * stores the new flag on the post, redraws the list and shows a toast, and any other response
 * shows a failure toast.
 */
package com.lorrorex.courser.fragment.cafe;

import android.widget.BaseAdapter;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.util.ToastManager;

/**
 * On success the post's teacher shows as followed (or not) and the post list is redrawn.
 */
class FollowTeacherSuccessListener implements Response.Listener<ContractBase> {
    final BaseFragment fragment;
    final BaseAdapter adapter;
    final Post post;
    final boolean followed;

    FollowTeacherSuccessListener(NewPostFragment fragment, Post post, boolean followed) {
        // The adapter is read once, here, so the list redrawn later is the adapter held at
        // construction time.
        this(fragment, fragment.adapter, post, followed);
    }

    FollowTeacherSuccessListener(MyPostCollectionFragment fragment, Post post, boolean followed) {
        this(fragment, fragment.postAdapter, post, followed);
    }

    private FollowTeacherSuccessListener(BaseFragment fragment, BaseAdapter adapter, Post post, boolean followed) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.post = post;
        this.followed = followed;
    }

    @Override
    public void onResponse(ContractBase response) {
        // A true result from handleStatus means the status was already dealt with, so nothing else
        // happens. A null response skips this test.
        if (response != null && ResponseHandler.handleStatus(fragment.getActivity(), response.status, response.error_info)) {
            return;
        }
        // A null response, or one that is not a success, falls to the else branch and shows the
        // failure toast.
        if (response != null && response.isSeccuss()) {
            post.followed = followed;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // The toast text depends on the flag that was requested, not on anything read from the
            // response.
            fragment.showToast(followed ? "关注成功" : "已经取消关注", ToastManager.TOAST_TYPE.DONE);
        } else {
            fragment.showToast("操作失败", ToastManager.TOAST_TYPE.ERROR);
        }
    }
}
