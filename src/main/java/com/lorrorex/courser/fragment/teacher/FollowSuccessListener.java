/*
 * Handles the server reply to following or unfollowing one teacher. It updates the shared Teacher
 * object in place, so every view holding it sees the change.
 */
package com.lorrorex.courser.fragment.teacher;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.util.ToastManager;

/**
 * On success the teacher's follow state, fan count and fan list change and the list is redrawn.
 */
class FollowSuccessListener implements Response.Listener<ContractBase> {
    final TeacherListFragment fragment;
    final Teacher teacher;
    final boolean followTeacher;

    FollowSuccessListener(TeacherListFragment fragment, Teacher teacher, boolean followTeacher) {
        this.fragment = fragment;
        this.teacher = teacher;
        this.followTeacher = followTeacher;
    }

    @Override
    public void onResponse(ContractBase response) {
        // When handleStatus claims a non-null reply's status, the method stops here with no local
        // change.
        if (response != null && ResponseHandler.handleStatus(fragment.getHostActivity(), response.status, response.error_info)) {
            return;
        }
        // A null reply or a non-success status falls through to the failure branch.
        if (response != null && response.isSeccuss()) {
            // The count moves only when the state actually changes, so repeating a follow does not
            // count twice. For example, followed=false with followTeacher=true turns fans_count 5
            // into 6.
            if (teacher.followed != followTeacher) {
                // Math.max keeps an unfollow at a count of 0 at 0 rather than letting it drop to
                // -1.
                teacher.fans_count = Math.max(0, teacher.fans_count + (followTeacher ? 1 : -1));
            }
            teacher.followed = followTeacher;
            fragment.updateFollowState(teacher);
            // The adapter can be null, for example before the list is built, so it is redrawn only
            // when it exists.
            if (fragment.getAdapter() != null) {
                fragment.getAdapter().notifyDataSetChanged();
            }
            ToastManager.getInstance().showToastCenter(fragment.getHostActivity(),
                    followTeacher ? "关注成功" : "已经取消关注", ToastManager.TOAST_TYPE.DONE);
        } else {
            fragment.showOperationFailed();
        }
    }
}
