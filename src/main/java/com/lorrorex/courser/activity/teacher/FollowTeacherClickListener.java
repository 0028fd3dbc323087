/*
 * Handles a tap on a teacher page's follow control. A signed-in teacher gets a warning toast. For
 * anyone else, once the activity holds a teacher, the tap is logged and passed to
 * toggleFollow(true, v) while the OnlineConfig flag is on; when the flag is off, a fixed notice
 * toast is shown instead.
 */
package com.lorrorex.courser.activity.teacher;

import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.ToastManager;

class FollowTeacherClickListener implements View.OnClickListener {
    final TeacherMainActivity activity;

    FollowTeacherClickListener(TeacherMainActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        if (SignInUser.getInstance().isTeacher()) {
            activity.showCenterToast(R.string.teacher_can_not_excute_operation, ToastManager.TOAST_TYPE.ATTENTION);
        } else if (activity.teacher != null) {
            CourserApplication.getAnalytics().onEvent("FollowTeacher");
            // The flag is read under the key formed by joining DEV and UPDATESYSTEM, with true
            // passed as the last argument; the unfollow dialog checks the same flag.
            if (OnlineConfig.getInstance().getBooleanOnlineValue(activity, OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().UPDATESYSTEM, true)) {
                activity.toggleFollow(true, v);
            } else {
                ToastManager.getInstance().showToast(activity, "系统调整中，请稍后操作");
            }
        }
    }
}
