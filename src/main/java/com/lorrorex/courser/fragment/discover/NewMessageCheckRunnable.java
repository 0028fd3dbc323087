package com.lorrorex.courser.fragment.discover;

import com.lorrorex.courser.util.AppUtils;

/**
 * Posted once the views exist: asks whether new messages wait, whose answer sets the head bar
 * icon.
 */
class NewMessageCheckRunnable implements Runnable {
    final DiscoverFragment fragment;

    NewMessageCheckRunnable(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getHostActivity() != null) {
            AppUtils.checkNewMessage(fragment.getHostActivity());
        }
    }
}
