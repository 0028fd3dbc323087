/*
 * Handles the button chosen in the unfollow confirmation dialog that UnfollowTeacherClickListener
 * opens. It keeps that listener to reach the activity, and keeps the originally tapped view. On Ok
 * it calls toggleFollow(false, view) when the same OnlineConfig flag as the follow path is on, or
 * shows the same fixed notice toast when the flag is off.
 */
package com.lorrorex.courser.activity.teacher;

import android.view.View;

import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.widget.CustomDialog;

class UnfollowDialogCallback implements CustomDialog.CustomDialogListener {
    final UnfollowTeacherClickListener unfollowListener;
    final View view;

    UnfollowDialogCallback(UnfollowTeacherClickListener listener, View view) {
        unfollowListener = listener;
        this.view = view;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton which) {
        switch (which) {
            case Ok:
                if (OnlineConfig.getInstance().getBooleanOnlineValue(unfollowListener.activity, OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().UPDATESYSTEM, true)) {
                    unfollowListener.activity.toggleFollow(false, view);
                } else {
                    ToastManager.getInstance().showToast(unfollowListener.activity, "系统调整中，请稍后操作");
                }
                break;
            // Any other button does nothing here, so the teacher stays followed.
            default:
                return;
        }
    }
}
