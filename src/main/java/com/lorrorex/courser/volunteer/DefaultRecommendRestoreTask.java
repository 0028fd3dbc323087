package com.lorrorex.courser.volunteer;

/**
 * Puts the placeholder recommendation back (the tiers at 0 schools).
 */
class DefaultRecommendRestoreTask implements Runnable {
    final RecommendVolunteerActivity activity;

    DefaultRecommendRestoreTask(RecommendVolunteerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.showDefaultRecommend();
        }
    }
}
