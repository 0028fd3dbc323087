/*
 * Like handler that mirrors the dislike one. While a like request runs and after it succeeds, the
 * dislike control stays disabled; on failure it is re-enabled and an error toast shown. Success
 * marks the course praised, logs analytics and raises the like count on both the course and the
 * view. Without a selected course, success changes nothing.
 */
package com.lorrorex.courser.fragment.course;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.shared.FavoriteView;

class PraiseListener implements FavoriteView.FavoriteListener {
    final CourseInfoFragment fragment;

    PraiseListener(CourseInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggled() {
        if (fragment.selectedCourse != null) {
            fragment.selectedCourse.praised = true;
            fragment.dispraiseView.setEnabled(false);
            fragment.dispraiseContainer.setEnabled(false);
            ToastManager.getInstance().showToast(fragment.getHostActivity(), R.string.course_main_dialog_like_success);
            CourserApplication.getAnalytics().onEvent("VideoRate+");
            // Pre-increment keeps the stored total and the displayed value the same new number,
            // e.g. 10 becomes 11.
            fragment.setPraiseCount(++fragment.selectedCourse.user_praise);
        }

    }

    @Override
    public void onRequestStarted() {
        fragment.dispraiseView.setEnabled(false);
        fragment.dispraiseContainer.setEnabled(false);
    }

    @Override
    public void onFailed() {
        ToastManager.getInstance().showToast(fragment.getHostActivity(), R.string.course_main_dialog_like_failed);
        fragment.dispraiseView.setEnabled(true);
        fragment.dispraiseContainer.setEnabled(true);
    }
}
