/*
 * Switches the landscape input from expression mode to text mode: hides the keyboard mode button,
 * shows the expression button, closes the expression panel, opens the soft keyboard on the message
 * field and logs an analytics event.
 */
package com.lorrorex.courser.activity.course;

import android.view.View;

import com.lorrorex.courser.CourserApplication;

class ShowTextClickListener implements View.OnClickListener {
    final CourseMainActivity activity;

    ShowTextClickListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.keyboardModeBtn.setVisibility(View.GONE);
        activity.showExpressionBtn.setVisibility(View.VISIBLE);
        activity.hideExpressionPanel();
        activity.showSoftKeyboard(activity.landscapeMessageEdit);
        CourserApplication.getAnalytics().onEvent("vd_exp_txt");
    }
}
