/*
 * When run, shows the gift fragment in the landscape gift container, passing false as its first
 * argument.
 */
package com.lorrorex.courser.fragment.chatroom;

import com.ledsgxue.hjysd.R;

class GiftLayoutRunnable implements Runnable {

    final ChatroomFragment fragment;

    GiftLayoutRunnable(ChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showGiftFragment(false, R.id.layout_chatting_gift_landscape);
    }
}
