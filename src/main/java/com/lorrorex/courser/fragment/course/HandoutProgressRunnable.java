/*
 * Runnable that applies one captured progress value to the handout button.
 */
package com.lorrorex.courser.fragment.course;

/**
 * Shows the handout download progress on the button; at 100 % the button offers browsing.
 */
class HandoutProgressRunnable implements Runnable {
    final DownloadProgressListener listener;
    final int percent;

    HandoutProgressRunnable(DownloadProgressListener listener, int percent) {
        this.listener = listener;
        this.percent = percent;
    }

    @Override
    public void run() {
        // The fragment is reached through the progress listener and then its download button
        // listener.
        CourseInfoFragment fragment = listener.downloadButtonListener.fragment;
        if (fragment.handoutButton == null) {
            return;
        }
        fragment.handoutButton.setProgress(percent);
        // A value of 100 or more sets the progress and then switches the button to browse state;
        // 99 only updates the progress.
        if (percent >= 100) {
            fragment.handoutButton.setBrowseState();
        }
    }
}
