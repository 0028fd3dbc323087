package com.lorrorex.courser.view.coffeehouse;

/**
 * After a failed send the text stays in the box, so sending can be tried again.
 */
class PostSendErrorRetryRunnable implements Runnable {
    final PostSendErrorListener listener;

    PostSendErrorRetryRunnable(PostSendErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.inputBox.updateSendEnabled();
    }
}
