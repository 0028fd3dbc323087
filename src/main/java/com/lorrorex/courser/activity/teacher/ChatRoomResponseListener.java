/*
 * Volley success listener for the teacher page's chat room request. It closes the loading dialogs,
 * then either opens the teacher's chat room or shows a toast. ResponseHandler.handleStatus gets
 * the first say. After it come success, status 30, status 34, and a fallback for anything else.
 */
package com.lorrorex.courser.activity.teacher;

import android.text.TextUtils;

import com.android.volley.Response;
import com.lorrorex.courser.model.ChatRoomModel;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.widget.LoadingDialogManager;

class ChatRoomResponseListener implements Response.Listener {
    final TeacherMainActivity activity;

    ChatRoomResponseListener(TeacherMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // The cast assumes the request delivers a ChatRoomModel. Any other type throws
        // ClassCastException.
        handleChatRoomResponse((ChatRoomModel) response);
    }

    public void handleChatRoomResponse(ChatRoomModel chatRoomModel) {
        if (null != activity.loadingDialog && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        // When handleStatus returns true the status counts as handled there. Only the shared
        // loading dialog is dismissed, with no navigation and no toast.
        if (chatRoomModel != null && ResponseHandler.handleStatus(activity, chatRoomModel.status, chatRoomModel.error_info)) {
            LoadingDialogManager.getInstance(activity).dismissLoading();
        } else if (null != chatRoomModel) {
            if (chatRoomModel.isSeccuss()) {
                // The room id comes from activity.teacher, not from the response, so the teacher
                // must already be set.
                PageNavigator.openChatRoomDefault(activity, activity.teacher.chat_room_id);
            } else if (chatRoomModel.status == 30) {
                activity.showToast("本聊课室不对你开放", ToastManager.TOAST_TYPE.ATTENTION);
            } else if (chatRoomModel.status == 34) {
                // For status 34 the server's error text is used when it is non-empty. Otherwise
                // this fixed message is shown.
                String errMsg = "美好时光总是短暂的，明天准时来参加哦";
                if (!TextUtils.isEmpty(chatRoomModel.getErrorInfo())) {
                    errMsg = chatRoomModel.getErrorInfo();
                }
                activity.showToast(errMsg, ToastManager.TOAST_TYPE.ATTENTION);
            } else {
                // Any other status, like a null response, falls back to the no-internet toast.
                activity.showNoInternetToast();
            }
        } else {
            activity.showNoInternetToast();
        }
    }
}
