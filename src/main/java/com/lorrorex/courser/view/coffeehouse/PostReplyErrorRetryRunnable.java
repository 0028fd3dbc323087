package com.lorrorex.courser.view.coffeehouse;

/**
 * After a failed send the text stays in the box, so sending can be tried again.
 */
class PostReplyErrorRetryRunnable implements Runnable {
    final PostReplyErrorListener listener;

    PostReplyErrorRetryRunnable(PostReplyErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.inputBox.updateSendEnabled();
    }
}
