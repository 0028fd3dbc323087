package com.lorrorex.courser.fragment.chatroom;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the message list closes the keyboard and the expression panel. Serves both chat room
 * fragments.
 */
class MessageListTouchListener implements View.OnTouchListener {
    final ChatroomFragment chatroomFragment;
    final ChatBaseFragment baseFragment;

    MessageListTouchListener(ChatroomFragment fragment) {
        this.chatroomFragment = fragment;
        this.baseFragment = null;
    }

    MessageListTouchListener(ChatBaseFragment fragment) {
        this.chatroomFragment = null;
        this.baseFragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (chatroomFragment != null) {
                chatroomFragment.hideExpression();
                chatroomFragment.dismissPanels();
            } else {
                baseFragment.hideExpression();
                baseFragment.hideKeyboard();
            }
        }
        // false keeps the list scrolling.
        return false;
    }
}
