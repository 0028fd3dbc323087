package com.lorrorex.courser.fragment.chatroom;

import com.lorrorex.courser.view.widget.CustomDialog;
import com.lorrorex.courser.view.widget.MessageDialog;

/**
 * "网络不给力" and room-closed dialogs: the only button leaves the chat room page.
 */
class NetworkErrorDialogListener implements MessageDialog.OnButtonClickListener {
    final ChatroomFragment fragment;

    NetworkErrorDialogListener(ChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton button) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
