package com.lorrorex.courser.fragment.chatroom;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the network error dialog closes it and leaves the page, as its button does.
 */
class NetworkErrorKeyListener implements DialogInterface.OnKeyListener {
    final ChatroomFragment fragment;

    NetworkErrorKeyListener(ChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            if (fragment.getActivity() != null) {
                fragment.getActivity().finish();
            }
            return true;
        }
        return false;
    }
}
