package com.lorrorex.courser.fragment.chatroom;

import android.view.View;

import com.lorrorex.courser.CourserApplication;

/**
 * Hides the expression view and the plus container, shows the expression button in place of the
 * keyboard mode button, and closes the more menu. It also schedules a scroll to the end after 300
 * ms, first removing any scroll already pending.
 */
class ShowPanelRunnable implements Runnable {
    final ChatroomFragment fragment;

    ShowPanelRunnable(ChatroomFragment chatroomFragment) {
        this.fragment = chatroomFragment;
    }

    @Override
    public void run() {
        fragment.expressionView.setVisibility(View.GONE);
        fragment.plusContainer.setVisibility(View.GONE);
        fragment.expressionButton.setVisibility(View.VISIBLE);
        fragment.keyboardModeButton.setVisibility(View.GONE);
        CourserApplication.getMainHandler().removeCallbacks(fragment.scrollToEndRunnable);
        CourserApplication.getMainHandler().postDelayed(fragment.scrollToEndRunnable, 300);
        fragment.hideMoreMenu();
    }
}
