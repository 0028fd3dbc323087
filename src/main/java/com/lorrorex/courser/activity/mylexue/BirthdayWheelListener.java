/*
 * Wheel listener for the birthday picker. On Ok, it sends the wheel's date as user_birthday
 * through MyUserInfoActivity.submitSchoolUpdate; any other action sends nothing.
 */
package com.lorrorex.courser.activity.mylexue;

import com.lorrorex.courser.view.widget.CustomDataTimerWheelView;
import com.lorrorex.courser.view.widget.CustomeWheelView;

import java.util.HashMap;

/**
 * 生日选择：确定后把秒级时间戳作为 user_birthday 提交。
 */
class BirthdayWheelListener implements CustomDataTimerWheelView.WheelSelectListener {
    final MyUserInfoActivity activity;

    BirthdayWheelListener(MyUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWheelSelected(CustomDataTimerWheelView wheel, CustomeWheelView.WheelAction action) {
        if (action == CustomeWheelView.WheelAction.Ok) {
            HashMap<String, String> params = new HashMap<String, String>();
            // String.valueOf turns getDate into a decimal string, because the params map only
            // holds strings.
            params.put("user_birthday", String.valueOf(wheel.getDate()));
            activity.submitSchoolUpdate(params);
        }
    }
}
