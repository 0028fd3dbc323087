/*
 * Sends the chat room header's back click through the activity's normal back handling, and does
 * nothing once the fragment is detached.
 */
package com.lorrorex.courser.fragment.chatroom;

import android.view.View;

/**
 * 标题栏返回
 */
class HeaderBackClickListener implements View.OnClickListener {
    final ChatroomFragment fragment;

    HeaderBackClickListener(ChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }
}
