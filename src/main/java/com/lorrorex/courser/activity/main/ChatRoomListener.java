/*
 * Handles the reply to an enter-chat-room request from MainActivity: it closes the login dialog,
 * lets ResponseHandler deal with shared status codes first, and then either opens the chat room or
 * shows a message chosen by status.
 */
package com.lorrorex.courser.activity.main;

import android.text.TextUtils;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.ChatRoomModel;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.widget.LoadingDialogManager;

/**
 * roomType is passed through to openChatRoom on success.
 */
class ChatRoomListener implements Response.Listener<ChatRoomModel> { //进入聊天室请求监听
    final MainActivity activity;
    final int roomType;

    ChatRoomListener(MainActivity activity, int roomType) {
        this.activity = activity;
        this.roomType = roomType;
    }

    @Override
    public void onResponse(ChatRoomModel result) {
        handleChatRoomResponse(result);
    }

    //进入聊天室响应
    public void handleChatRoomResponse(ChatRoomModel result) {
        // The login dialog is dismissed before any branch, so it closes on every reply, including
        // a null one.
        if (activity.loginDialog != null && activity.loginDialog.isShowing()) {
            activity.loginDialog.dismiss();
        }
        // When handleStatus returns true the status counts as handled there, so this method only
        // dismisses the loading dialog.
        if (result != null && ResponseHandler.handleStatus(activity, result.status, result.error_info)) {
            //状态码已统一处理
            LoadingDialogManager.getInstance(activity).dismissLoading();
        } else if (null != result) {
            // Status 30 and status 34 each get their own message, and any other failing status
            // shows the no-network message.
            if (result.isSeccuss()) {
                //进入直播间请求成功
                GlobalData.getInstance().setCardName(activity.pendingTitle);
                // The activity's pendingTitle is stored as the card name before navigating;
                // roomType from the constructor and 1100 are passed unchanged to openChatRoom.
                PageNavigator.openChatRoom(activity, roomType, 1100);
            } else if(result.status == 30) {
                //进入直播间请求失败
                activity.showMessageDialog("本聊课室不对你开放");
            }else if(result.status == 34){
                // For status 34 the server's error text is preferred, and the fixed message is
                // used only when that text is empty.
                activity.showMessageDialog(TextUtils.isEmpty(result.getErrorInfo()) ? "美好时光总是短暂的，明天准时来参加哦" : result.getErrorInfo());
            }
            else {
                activity.showNoInternetMessage();
            }
        } else {
            activity.showNoInternetMessage();
        }
    }
}
