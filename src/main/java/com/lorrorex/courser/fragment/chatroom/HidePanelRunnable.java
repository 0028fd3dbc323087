package com.lorrorex.courser.fragment.chatroom;

import android.view.View;

import com.lorrorex.courser.CourserApplication;

/**
 * Makes the expression view visible. In portrait it also swaps the expression button for the
 * keyboard mode button, schedules a scroll to the end in 300 ms with any earlier pending scroll
 * removed, and notifies the video controller. In landscape only the expression view changes.
 */
class HidePanelRunnable implements Runnable {


    final ChatroomFragment fragment;

    HidePanelRunnable(ChatroomFragment chatroomFragment) {
        this.fragment = chatroomFragment;
    }

    @Override
    public void run() {
        fragment.expressionView.setVisibility(View.VISIBLE);
        if (!fragment.isLandscape()) {
            fragment.expressionButton.setVisibility(View.GONE);
            fragment.keyboardModeButton.setVisibility(View.VISIBLE);
            CourserApplication.getMainHandler().removeCallbacks(fragment.scrollToEndRunnable);
            CourserApplication.getMainHandler().postDelayed(fragment.scrollToEndRunnable, 300);
            if (fragment.videoControlListener != null) {
                fragment.videoControlListener.onPanelClosed();
            }
        }
    }
}
