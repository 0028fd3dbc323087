/*
 * Handles the Volley response to a request to enter a chat room from the room list. The loading
 * dialogs are closed first, and then ResponseHandler.handleStatus gets the first say. Otherwise a
 * null model means no network, and success stores the room info and opens the room. Statuses 30
 * and 34 show their own dialogs, and any other failure shows the no-network message.
 */
package com.lorrorex.courser.fragment.chatroom;

import android.text.TextUtils;

import com.android.volley.Response;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.ChatRoomModel;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.ChatRoomInfo;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.widget.LoadingDialogManager;

class ChatRoomResponseListener implements Response.Listener {

    final ChatRoomListFragment fragment;
    final ChatRoomInfo info;

    ChatRoomResponseListener(ChatRoomListFragment fragment, ChatRoomInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onResponse(Object response) {
        // The response must be a ChatRoomModel or null; any other type throws ClassCastException
        // here.
        handleRoomResult((ChatRoomModel) response);
    }

    public void handleRoomResult(ChatRoomModel model) {
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
        // When handleStatus returns true nothing else runs, apart from closing the shared loading
        // indicator.
        if (model != null && ResponseHandler.handleStatus(fragment.activity, model.status, model.error_info)) {
            LoadingDialogManager.getInstance(fragment.activity).dismissLoading();
            return;
        }
        if (model == null) {
            fragment.showNoInternetMessage();
        } else {
            if (model.isSeccuss()) {
                // The room info is stored globally before the room page opens with its room_id.
                GlobalData.getInstance().setChatRoomInfo(info);
                int roomId = info.room_id;
                CourserApplication.getAnalytics().onEvent("ChattingTeacher");
                PageNavigator.openChatRoomDefault(fragment.getHostActivity(), roomId);
            } else {
                if (model.status == 30) {
                    fragment.showErrorDialog("本聊课室不对你开放");
                } else if (model.status == 34) {
                    // Status 34 shows the server's error text, or a built-in message when that
                    // text is empty.
                    fragment.showErrorDialog(TextUtils.isEmpty(model.getErrorInfo()) ? "美好时光总是短暂的，明天准时来参加哦" : model.getErrorInfo());
                } else {
                    fragment.showNoInternetMessage();
                }
            }
        }
    }
}
