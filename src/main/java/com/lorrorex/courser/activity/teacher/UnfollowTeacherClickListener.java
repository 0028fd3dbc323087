/*
 * Handles a tap on the unfollow control. Teachers get the same warning toast as on the follow
 * path. Other users, once the activity holds a teacher, are logged and shown a two-button
 * confirmation dialog; its callback performs the actual unfollow.
 */
package com.lorrorex.courser.activity.teacher;

import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.ToastManager;

class UnfollowTeacherClickListener implements View.OnClickListener {
    final TeacherMainActivity activity;

    UnfollowTeacherClickListener(TeacherMainActivity act) {
        activity = act;
    }

    @Override
    public void onClick(final View v) {
        if (SignInUser.getInstance().isTeacher()) {
            activity.showCenterToast(R.string.teacher_can_not_excute_operation, ToastManager.TOAST_TYPE.ATTENTION);
        } else if (activity.teacher != null) {
            CourserApplication.getAnalytics().onEvent("AbandonFollowTeacher");
            // Passing this listener and v lets UnfollowDialogCallback reach the activity and hand
            // the same tapped view to toggleFollow(false, view).
            DialogUtils.dialogMessage(activity, "是否确定取消关注", "", "确定", "保留", new UnfollowDialogCallback(this, v));
        }
    }
}
