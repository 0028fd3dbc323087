/*
 * Handles actions raised by CourseInfoFragment in the same way as the action-bar handler. Download
 * and question go to handlePlayerAction, back logs an event and finishes the activity, chat logs
 * and opens the chat room, and share shows the loading dialog and pauses the player.
 */
package com.lorrorex.courser.activity.course;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.bean.MainActionEvent;
import com.lorrorex.courser.fragment.course.CourseInfoFragment;
import com.lorrorex.courser.util.ToastManager;

class CourseInfoActionListener implements CourseInfoFragment.OnActionListener {
    final CourseMainActivity activity;

    CourseInfoActionListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(CourseInfoFragment.ActionType type) {
        switch (type) {
            case Download:
                activity.handlePlayerAction(MainActionEvent.ActionType.Download);
                break;

            case Back:
                CourserApplication.getAnalytics().onEvent("BackHome");
                activity.finish();
                break;

            case Question:
                // A question action is sent on as the Chat player action.
                activity.handlePlayerAction(MainActionEvent.ActionType.Chat);
                break;

            case Chat:
                /**
                 * 视频内部聊天
                 */
                CourserApplication.getAnalytics().onEvent("ChattingVideo");
                activity.openChatRoom();
                break;

            case Share:
                // If no loading dialog exists, an error toast takes the place of the share.
                if (activity.loadingDialog == null) {
                    ToastManager.getInstance().showToastCenter(activity, activity.getString(R.string.share_failed), ToastManager.TOAST_TYPE.ERROR);
                    return;
                }
                // An already showing dialog makes the tap a no-op, so the dialog is not shown
                // twice and the player is not paused twice.
                if (activity.loadingDialog.isShowing()) {
                    return;
                }
                activity.loadingDialog.show();
                // The player view is only paused when it exists.
                if (activity.videoPlayView != null) {
                    activity.videoPlayView.pausePlayback();
                }

                break;

            default:
                break;
        }
    }
}
