package com.lorrorex.courser.activity.cafe;

import com.lorrorex.courser.util.AppUtils;

/**
 * Asks whether new messages wait; the answer arrives as a NewMessageNotifyEvent.
 */
class CheckNewMessageRunnable implements Runnable {
    final CoffeeHomeActivity activity;

    CheckNewMessageRunnable(CoffeeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            AppUtils.checkNewMessage(activity);
        }
    }
}
