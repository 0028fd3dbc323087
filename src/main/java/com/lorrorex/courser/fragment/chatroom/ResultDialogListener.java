package com.lorrorex.courser.fragment.chatroom;

import com.lorrorex.courser.view.widget.CustomDialog;
import com.lorrorex.courser.view.widget.MessageDialog;

/**
 * A status dialog about the room (forbidden, signed in elsewhere, ...): the room is left and the
 * page closed once the user confirms.
 */
class ResultDialogListener implements MessageDialog.OnButtonClickListener {
    final ChatroomFragment fragment;

    ResultDialogListener(ChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton button) {
        fragment.stopChatRoom();
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
