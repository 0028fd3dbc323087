/*
 * Touch listener that acts only on ACTION_DOWN. A press on the landscape input closes the
 * expression panel and tells the video controller the panel closed. A press on any other view
 * schedules a scroll to the end of the list.
 */
package com.lorrorex.courser.fragment.chatroom;

import android.view.MotionEvent;
import android.view.View;

import com.lorrorex.courser.CourserApplication;

class ChatroomTouchListener implements View.OnTouchListener {
    final ChatroomFragment fragment;

    ChatroomTouchListener(ChatroomFragment chatroomFragment) {
        this.fragment = chatroomFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v == fragment.landscapeInput) {
                fragment.hideExpression();
                if (fragment.videoControlListener != null) {
                    fragment.videoControlListener.onPanelClosed();
                }
            } else {
                // Removing before posting keeps only one scroll pending, which runs 300 ms after
                // the last press.
                CourserApplication.getMainHandler().removeCallbacks(fragment.scrollToEndRunnable);
                CourserApplication.getMainHandler().postDelayed(fragment.scrollToEndRunnable, 300);
            }
        }
        //return false, android will also notified the view which was clicked in onTouch event
        return false;
    }
}
