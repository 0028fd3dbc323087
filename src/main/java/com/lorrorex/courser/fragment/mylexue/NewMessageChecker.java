/*
 * Runnable that asks NewMsgDBUtils whether unread messages exist, and tells the fragment only when
 * they do. A false result makes no call, so this runnable never clears an existing indicator.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.lorrorex.courser.util.NewMsgDBUtils;

/**
 * Class to check whether there are new messages unread.
 */
class NewMessageChecker implements Runnable {
    final MyLorrorexFragment fragment;

    NewMessageChecker(final MyLorrorexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        boolean hasNotReadMessage = NewMsgDBUtils.haveNewMessage();
        if (hasNotReadMessage) {
            fragment.notifyNewMessage(hasNotReadMessage);
        }
    }
}
