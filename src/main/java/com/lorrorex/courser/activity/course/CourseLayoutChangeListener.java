/*
 * Shows or hides the activity's pay view as the observed view's bottom edge moves, taking into
 * account a pending feedback flag and whether the feedback panel is open.
 */
package com.lorrorex.courser.activity.course;

import android.view.View;

class CourseLayoutChangeListener implements View.OnLayoutChangeListener {
    final CourseMainActivity activity;

    CourseLayoutChangeListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // When the bottom moves up, the pay view is hidden unless feedbackPending is set; in that
        // case it is shown and the flag is cleared, so the exception applies once.
        if (bottom < oldBottom) {
            activity.payViewLayout.setVisibility(View.GONE);
            if (activity.feedbackPending) {
                activity.payViewLayout.setVisibility(View.VISIBLE);
                activity.feedbackPending = false;
            }

        }
        if (bottom > oldBottom) {
            // When the bottom moves down, the pay view comes back, but not while the feedback
            // panel is visible.
            if (activity.feedbackPanel.getVisibility() != View.VISIBLE) {
                activity.payViewLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
