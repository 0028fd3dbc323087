/*
 * Click handler that switches the text-input bar into emoji mode. It swaps the buttons, mounts the
 * portrait expression panel and reschedules the activity's input runnable.
 */
package com.lorrorex.courser.activity.course;

import android.view.View;

import com.lorrorex.courser.CourserApplication;

/**
 * 表情按钮 点击
 */

class ShowExpressionClickListener implements View.OnClickListener {
    final CourseMainActivity activity;

    ShowExpressionClickListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showExpressionBtn.setVisibility(View.GONE);
        activity.keyboardModeBtn.setVisibility(View.VISIBLE);
        activity.scheduleLayoutRefresh();
        // The container is emptied first so that repeated taps do not add the panel a second time.
        activity.expressionContainer.removeAllViews();
        activity.expressionContainer.addView(activity.expressionView);
        activity.expressionView.setLandscape(false);
        activity.expressionView.setVisibility(View.VISIBLE);
        // Removing the runnable before posting it leaves only one pending inputRunnable, which
        // runs 300 ms later.
        CourserApplication.getMainHandler().removeCallbacks(activity.inputRunnable);
        CourserApplication.getMainHandler().postDelayed(activity.inputRunnable, 300L);
        CourserApplication.getAnalytics().onEvent("vd_exp_btn");
    }
}
