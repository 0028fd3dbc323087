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
        activity.keyboardModeBtn.setVisibility(8);
        activity.showExpressionBtn.setVisibility(0);
        activity.hideExpressionPanel();
        activity.showSoftKeyboard(activity.landscapeMessageEdit);
        CourserApplication.getInitializer().onEvent("vd_exp_txt");
    }
}
