/*
 * Shows the progress of a like or dislike request in CourseMainActivity's action bar and course
 * data. onEvaluateStart disables the evaluate button, swaps its icon for the chosen action and
 * plays a zoom animation. onEvaluateSuccess then raises the local praise or criticism count, flags
 * the course, updates the info fragment and logs analytics, leaving the button disabled.
 * onEvaluateFailed shows an error toast, enables the button again and restores the default icon so
 * the user can retry.
 */
package com.lorrorex.courser.activity.course;

import android.view.animation.AnimationUtils;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.course.EvaluateView;

class CourseEvaluateListener implements EvaluateView.EvaluateListener {
    final CourseMainActivity activity;

    CourseEvaluateListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvaluateSuccess(EvaluateView.EvaluateAction action) {
        // With no course or no evaluate button there is nothing to update, so the success is
        // dropped silently.
        if (activity.selectedCourse == null || activity.actionBar == null || activity.actionBar.getEvaluteBtn() == null) {
            return;
        }

        if (action == EvaluateView.EvaluateAction.Like) {
            activity.selectedCourse.praised = true;
            // The count is raised locally, e.g. 12 becomes 13, and the same value goes to the
            // fragment, so the screen matches without fetching the course again.
            int count = activity.selectedCourse.user_praise;
            activity.selectedCourse.user_praise = ++count;

            if (activity.infoFragment != null) {
                activity.infoFragment.setPraiseCount(count);
            }

            ToastManager.getInstance().showToastCenter(activity, R.string.course_main_dialog_like_success, ToastManager.TOAST_TYPE.DONE);

            CourserApplication.getAnalytics().onEvent("VideoRate+");

        } else if (action == EvaluateView.EvaluateAction.UnLike) {
            // A dislike follows the same pattern as a like, using the criticism count and
            // criticaled flag.
            int count = activity.selectedCourse.user_critical;

            activity.selectedCourse.user_critical = ++count;

            if (activity.infoFragment != null) {
                activity.infoFragment.setDispraiseCount(count);
            }

            activity.selectedCourse.criticaled = true;

            ToastManager.getInstance().showToastCenter(activity, R.string.course_main_dialog_unlike_success, ToastManager.TOAST_TYPE.DONE);

            CourserApplication.getAnalytics().onEvent("VideoRate-");
        }

        // The button stays disabled after success, so the user cannot rate again from it.
        activity.actionBar.getEvaluteBtn().setEnabled(false);
    }

    @Override
    public void onEvaluateFailed(EvaluateView.EvaluateAction action) {
        if (activity.actionBar == null || activity.actionBar.getEvaluteBtn() == null) {
            return;
        }

        ToastManager.getInstance().showToastCenter(activity, R.string.course_main_dialog_like_failed, ToastManager.TOAST_TYPE.ERROR);
        activity.actionBar.getEvaluteBtn().setEnabled(true);
        // The neutral selector goes back because onEvaluateStart had replaced the icon with the
        // chosen action's selected image.
        activity.actionBar.getEvaluteImageView().setImageResource(R.drawable.tab_good_btn_selector);
    }

    @Override
    public void onEvaluateStart(EvaluateView.EvaluateAction action) {
        if (activity.actionBar == null || activity.actionBar.getEvaluteBtn() == null) {
            return;
        }

        activity.actionBar.getEvaluteBtn().setEnabled(false);

        if (action == EvaluateView.EvaluateAction.Like) {
            // The icon shows the chosen action at once, before the request result is known.
            activity.actionBar.getEvaluteImageView().setImageResource(R.drawable.toolbar_appraise_good_btn_selected);
        } else if (action == EvaluateView.EvaluateAction.UnLike) {
            activity.actionBar.getEvaluteImageView().setImageResource(R.drawable.toolbar_appraise_bad_btn_selected);
        }


        activity.actionBar.getEvaluteImageView().startAnimation(AnimationUtils.loadAnimation(activity, R.anim.action_zoom_anim));
    }
}
