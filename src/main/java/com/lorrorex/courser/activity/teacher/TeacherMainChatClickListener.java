/*
 * Handles the chat button on the teacher page. With a teacher loaded, it checks network and then
 * sign-in, and logs an analytics event. It then builds a ChatRoomInfo from the teacher's subject
 * name and room id, stores it in GlobalData, and asks the activity to enter the room. Taps with no
 * teacher do nothing.
 */
package com.lorrorex.courser.activity.teacher;

import android.text.TextUtils;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ChatRoomInfo;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;

class TeacherMainChatClickListener implements View.OnClickListener {
    final TeacherMainActivity activity;

    TeacherMainChatClickListener(TeacherMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (null != activity.teacher) {
            // 先判断网络状况
            if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                // When offline, only this toast shows. The sign-in check is skipped, so offline
                // users are not sent to login.
                ToastManager.getInstance().showToastCenter(activity, R.string.no_internet_available);
            } else if (!SignInUser.getInstance().isSignIn()) {
                PageNavigator.openLoginFromRegister(activity);
            } else {
                // The event is logged before the subject-name check, so it counts even when no
                // room is entered.
                CourserApplication.getAnalytics().onEvent("ChattingTeacherTwo");
                // A teacher without a subject name gets no room entry and no message.
                if (null != activity.teacher && !TextUtils.isEmpty(activity.teacher.teacher_subject_name)) {
                    ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
                    chatRoomInfo.subject_name = activity.teacher.teacher_subject_name;
                    chatRoomInfo.room_id = activity.teacher.chat_room_id;
                    // The info is stored globally and also passed directly to enterChatRoom.
                    GlobalData.getInstance().setChatRoomInfo(chatRoomInfo);
                    activity.enterChatRoom(chatRoomInfo);
                }
            }
        }
    }
}
