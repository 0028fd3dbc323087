/*
 * Handles the chat room reply for one room id. It closes the loading dialog, then picks exactly
 * one outcome in order: status handling, opening the room, an error dialog, or a no-internet
 * dialog.
 */
package com.lorrorex.courser.fragment.discover;

import android.text.TextUtils;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.ChatRoomModel;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.widget.LoadingDialogManager;

/**
 * Answer to the chat room password request: a success opens the room, a refusal is shown.
 */
class ChatRoomSuccessListener implements Response.Listener<ChatRoomModel> {
    final DiscoverFragment fragment;
    /**
     * The room to open on success, captured when the request was made.
     */
    final int roomId;

    ChatRoomSuccessListener(DiscoverFragment fragment, int roomId) {
        this.fragment = fragment;
        this.roomId = roomId;
    }

    @Override
    public void onResponse(ChatRoomModel model) {
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
        // The dialog is dismissed before this check, so it closes even when the activity is gone
        // and nothing else follows.
        if (fragment.activity == null || fragment.activity.isFinishing()) {
            return;
        }
        // When handleStatus returns true, the status counts as handled; only the shared loading
        // indicator is closed and the later branches are skipped.
        if (model != null && ResponseHandler.handleStatus(fragment.activity, model.status, model.error_info)) {
            LoadingDialogManager.getInstance(fragment.activity).dismissLoading();
        } else if (model != null && model.seccuss) {
            PageNavigator.openChatRoomDefault(fragment.activity, roomId);
        } else if (model != null && !TextUtils.isEmpty(model.error_info)) {
            fragment.showErrorDialog(model.error_info);
        } else {
            // A null reply, or one with no success and no error text, falls back to the
            // no-internet dialog.
            fragment.showNoInternetDialog();
        }
    }
}
