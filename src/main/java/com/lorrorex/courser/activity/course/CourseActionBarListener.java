/*
 * Routes action-bar taps to CourseMainActivity. Download and question taps go through
 * handlePlayerAction, and back logs an analytics event and closes the activity. Chat logs an event
 * and opens the chat room, share shows the activity's loading dialog and pauses the player, and
 * any other action type is ignored.
 */
package com.lorrorex.courser.activity.course;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.bean.MainActionEvent;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.shared.ActionBar;

class CourseActionBarListener implements ActionBar.OnActionListener {
    final CourseMainActivity activity;

    CourseActionBarListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(ActionBar.ActionType type) {
        switch (type) {
            case Download:
                activity.handlePlayerAction(MainActionEvent.ActionType.Download);
                break;

            case Back:
                CourserApplication.getAnalytics().onEvent("BackHome");
                activity.finish();
                break;

            case Question:
                // A question tap is passed on as the Chat player action, not as a separate type.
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
                // Without a loading dialog the share cannot go on, so an error toast is shown and
                // nothing else happens.
                if (activity.loadingDialog == null) {
                    ToastManager.getInstance().showToastCenter(activity, activity.getString(R.string.share_failed), ToastManager.TOAST_TYPE.ERROR);
                    return;
                }
                // If the dialog is already showing, the method returns so repeated taps neither
                // show it again nor pause again.
                if (activity.loadingDialog.isShowing()) {
                    return;
                }
                activity.loadingDialog.show();
                // The player view may not exist yet, hence the null check before pausing.
                if (activity.videoPlayView != null) {
                    activity.videoPlayView.pausePlayback();
                }

                break;

            default:
                break;
        }
    }
}
