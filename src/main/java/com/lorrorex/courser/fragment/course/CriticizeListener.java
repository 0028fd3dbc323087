/*
 * Handles the dislike control on the course info fragment. While a request runs and after it
 * succeeds, the opposite praise control stays disabled, so one course can't be both liked and
 * disliked. On failure the praise control is re-enabled and an error toast is shown. Success marks
 * the course as criticised, logs analytics and raises the shown dislike count.
 */
package com.lorrorex.courser.fragment.course;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.shared.FavoriteView;

class CriticizeListener implements FavoriteView.FavoriteListener {
    final CourseInfoFragment fragment;

    CriticizeListener(CourseInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggled() {
        if (fragment.selectedCourse != null) {
            fragment.selectedCourse.criticaled = true;
            fragment.praiseView.setEnabled(false);
            fragment.praiseContainer.setEnabled(false);
            ToastManager.getInstance().showToast(fragment.getHostActivity(), R.string.course_main_dialog_unlike_success);
            CourserApplication.getAnalytics().onEvent("VideoRate-");
            // Pre-increment stores the new total on the course and passes that same value to the
            // view, e.g. 4 becomes 5 in both places.
            fragment.setDispraiseCount(++fragment.selectedCourse.user_critical);
        }
    }

    @Override
    public void onRequestStarted() {
        fragment.praiseView.setEnabled(false);
        fragment.praiseContainer.setEnabled(false);
    }

    @Override
    public void onFailed() {
        ToastManager.getInstance().showToast(fragment.getHostActivity(), R.string.course_main_dialog_unlike_failed);
        fragment.praiseView.setEnabled(true);
        fragment.praiseContainer.setEnabled(true);
    }
}
