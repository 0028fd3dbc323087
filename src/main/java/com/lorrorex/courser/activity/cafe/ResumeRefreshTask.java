package com.lorrorex.courser.activity.cafe;

/**
 * Redraws the posts after returning from a post, whose counts may have changed there.
 */
class ResumeRefreshTask implements Runnable {
    final CafeHomeActivity activity;

    ResumeRefreshTask(CafeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.postAdapter != null && !activity.isFinishing()) {
            activity.postAdapter.notifyDataSetChanged();
        }
    }
}
