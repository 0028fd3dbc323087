/*
 * Main-thread task that applies one download percentage to the activity's handout button.
 */
package com.lorrorex.courser.activity.videolive;

class LiveDownloadProgressRunnable implements Runnable {
    final LiveDownloadListener owner;
    final int                  progress;

    LiveDownloadProgressRunnable(final LiveDownloadListener owner,
            final int progress) {
        super();

        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        // Only multiples of 5 reach the button. For example, 37 is dropped and 40 is applied.
        if (this.progress % 5 == 0) {
            this.owner.owner.activity.handoutButton.setProgress(this.progress);
        }
    }
}
