package com.lorrorex.courser.activity.cafe;

/**
 * Posted to the main thread, where the message icon may be changed.
 */
class MessageIconUpdater implements Runnable {
    final CoffeeHomeActivity activity;

    MessageIconUpdater(CoffeeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateMessageIcon(activity.hasNewMessage);
    }
}
