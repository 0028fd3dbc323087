package com.lorrorex.courser.fragment.course;

import android.view.View;

/**
 * The live course's gift rank has entries: the contribution list shows.
 */
class GiftRankUpdateTask implements Runnable {
    final CourseInfoFragment fragment;

    GiftRankUpdateTask(CourseInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.liveContributionContainer != null) {
            fragment.liveContributionContainer.setVisibility(View.VISIBLE);
        }
    }
}
