/*
 * Handles the reply to a chat room load. If the fragment has left the room, it only closes the
 * loading dialog. Otherwise ResponseHandler.handleStatus gets the first say on any non-null reply.
 * A successful reply is stored in GlobalData, its role and teacher data are copied into the
 * signed-in user's profile and the fragment, and ChatRoomLoadedRunnable is posted to the main
 * handler. Statuses 30 and 34 get a non-cancelable message dialog, and every other failure,
 * including a null reply, goes to showNetworkError.
 */
package com.lorrorex.courser.fragment.chatroom;

import android.app.Dialog;
import android.text.TextUtils;

import com.android.volley.Response;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.ChatRoomModel;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.view.widget.LoadingDialogManager;

class ChatRoomModelResponseListener implements Response.Listener<ChatRoomModel> {

    final ChatroomFragment fragment;

    ChatRoomModelResponseListener(ChatroomFragment chatroomFragment) {
        this.fragment = chatroomFragment;
    }

    @Override
    public void onResponse(final ChatRoomModel result) {

        onChatRoomLoaded(result);

    }

    public void onChatRoomLoaded(final ChatRoomModel result) {
        // roomJoined is checked first, so a reply that arrives after leaving the room changes no
        // state.
        if (!fragment.roomJoined) {
            LoadingDialogManager.getInstance(fragment.activity).dismissLoading();
            return;
        }
        // When handleStatus returns true, the only other step is closing the loading dialog. The
        // branches below run only when it returns false.
        if (result != null
                && ResponseHandler.handleStatus(fragment.activity, result.status, result.error_info, fragment.resultDialogListener)) {
            LoadingDialogManager.getInstance(fragment.activity).dismissLoading();
        } else if (result != null) {
            if (result.isSeccuss()) {
                GlobalData.getInstance().setChatRoomModel(result);
                SignInUser.getInstance().getUserProfile().role = result.role;
                // teacherList is replaced even when the reply carries none, but GlobalData's list
                // is overwritten only with a non-empty one.
                fragment.teacherList = result.teachers;
                if (fragment.teacherList != null && fragment.teacherList.size() > 0) {
                    GlobalData.getInstance().setChatroomTeacherList(fragment.teacherList);
                }
                // A teacher_id of 0 or an empty teacher_name leaves the profile's existing value
                // in place, so a reply without teacher data does not clear it.
                if (result.teacher_id != 0) {
                    SignInUser.getInstance().getUserProfile().teacher_id = result.teacher_id;
                }
                if (!TextUtils.isEmpty(result.teacher_name)) {
                    SignInUser.getInstance().getUserProfile().teacher_name = result.teacher_name;
                }
                if (result.history != null && result.history.size() > 0) {
                }
                // The loaded state is finished by ChatRoomLoadedRunnable on the main handler. This
                // branch does not close the loading dialog itself.
                CourserApplication.getMainHandler().post(new ChatRoomLoadedRunnable(this, result));
                if (GlobalData.getInstance().getChatRoomModel() == null)
                    return;
            } else if (result.status == 30) {
                // Status 30 shows a fixed text. dialogButtonListener handles the single button,
                // and the dialog cannot be cancelled by back or an outside touch.
                LoadingDialogManager.getInstance(fragment.activity).dismissLoading();
                Dialog dialog = DialogUtils.dialogSigleButtonMessage(fragment.activity,
                        "\u672c\u804a\u8bfe\u5ba4\u4e0d\u5bf9\u4f60\u5f00\u653e", "", fragment.dialogButtonListener);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            } else if (result.status == 34) {
                LoadingDialogManager.getInstance(fragment.activity).dismissLoading();
                // Status 34 shows the server's error info when it is present and falls back to a
                // fixed text when it is empty.
                Dialog dialog = DialogUtils.dialogSigleButtonMessage(fragment.activity,
                        TextUtils.isEmpty(result.getErrorInfo())
                                ? "\u7f8e\u597d\u65f6\u5149\u603b\u662f\u77ed\u6682\u7684\uff0c\u660e\u5929\u51c6\u65f6\u6765\u53c2\u52a0\u54e6"
                                : result.getErrorInfo(),
                        "", fragment.dialogButtonListener);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            } else {
                // Statuses other than success, 30 and 34 are treated the same way as a null reply.
                fragment.showNetworkError();
            }
        } else {
            fragment.showNetworkError();
        }
    }
}
