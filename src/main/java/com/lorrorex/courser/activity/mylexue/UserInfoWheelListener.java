/*
 * Applies the value chosen on the user-info picker wheel once the user confirms it. The activity's
 * lastClickedViewId decides what the wheel position means. Gender is stored on the activity, shown
 * in its row and saved through saveProfile(true). Grade and subject are turned into server codes
 * and sent through submitSchoolUpdate.
 */
package com.lorrorex.courser.activity.mylexue;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.view.widget.CustomeWheelView;

import java.util.HashMap;

/**
 * Shared wheel listener for gender, grade and subject. The row last clicked tells which value the
 * wheel holds.
 */
class UserInfoWheelListener implements CustomeWheelView.OnWheelActionListener {
    final MyUserInfoActivity activity;

    UserInfoWheelListener(MyUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWheelAction(CustomeWheelView view, CustomeWheelView.WheelAction action) {
        // Any action other than Ok leaves every field unchanged and sends nothing.
        if (action != CustomeWheelView.WheelAction.Ok) {
            return;
        }
        int index = view.getCurrentItem();
        // A fresh map on each confirmation, so each request carries only the one field just
        // picked.
        HashMap<String, String> params = new HashMap<String, String>();
        switch (activity.lastClickedViewId) {
            case R.id.mylexue_gender_item:
                // 性别：位置即 userSex，保存成功后写入 SignInUser
                activity.userSex = index;
                // genderNames needs an entry at every wheel position, or get(index) throws.
                activity.genderItem.setRightText(activity.genderNames.get(index));
                activity.saveProfile(true);
                break;
            case R.id.mylexuefragment_grade_item:
                // 年级：位置 0..2 对应 10..12
                params.put("grade", String.valueOf(index + 10));
                activity.submitSchoolUpdate(params);
                break;
            case R.id.mylexuefragment_major_item:
                // 科目：位置 0..2 对应 1..3
                params.put("subject", String.valueOf(index + 1));
                activity.submitSchoolUpdate(params);
                break;
            // Ids other than these three rows do nothing.
            default:
                break;
        }
    }
}
