package com.lorrorex.courser.fragment.course;

import android.view.View;

/**
 * The live course's gift rank is empty: the contribution list hides.
 */
class GiftRankResetTask implements Runnable {
    final CourseInfoFragment fragment;

    GiftRankResetTask(CourseInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.liveContributionContainer != null) {
            fragment.liveContributionContainer.setVisibility(View.GONE);
        }
    }
}
