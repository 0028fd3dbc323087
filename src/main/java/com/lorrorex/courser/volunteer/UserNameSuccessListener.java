package com.lorrorex.courser.volunteer;

/**
 * Puts the placeholder recommendation back (the tiers at 0 schools).
 */
class UserNameSuccessListener implements Runnable {
    final RecommendVolunteerActivity activity;

    UserNameSuccessListener(RecommendVolunteerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.showDefaultRecommend();
        }
    }
}
