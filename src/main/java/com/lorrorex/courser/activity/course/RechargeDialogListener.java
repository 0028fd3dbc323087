/*
 * Handles the recharge dialog: Ok opens the recharge pay page and logs an event when the current
 * course has a positive real diamond price, otherwise opens the task register page; Cancel opens
 * the mall; other buttons do nothing.
 */
package com.lorrorex.courser.activity.course;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.widget.CustomDialog;

/**
 * 充值对话框监听
 */

class RechargeDialogListener implements CustomDialog.CustomDialogListener {
    final CourseMainActivity activity;

    RechargeDialogListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton button) {
        switch (button) {
        case Ok:
            // A price of 0 or below takes the task register branch and logs no event.
            if (activity.currentCourse.real_diamond_price > 0) {
                PageNavigator.openRechargePay(activity);
                CourserApplication.getAnalytics().onEvent("RechargeThree");
            } else {
                PageNavigator.openMyTaskRegister(activity);
            }
            break;
        case Cancel:
            PageNavigator.openMall(activity);
            break;
        default:
            break;
        }
    }
}
