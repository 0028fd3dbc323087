/*
 * Applies a province picked on a single wheel in the registration guide to the activity's fields
 * and label.
 */
package com.lorrorex.courser.activity.user;

import com.lorrorex.courser.view.widget.CustomeWheelView;

/**
 * 选择省份：确定后记下所选省份并显示。
 */
class RegisterGuideWheelListener implements CustomeWheelView.OnWheelActionListener {

    final RegisterGuideActivity registerGuideActivity;

    RegisterGuideWheelListener(RegisterGuideActivity registerGuideActivity) {
        this.registerGuideActivity = registerGuideActivity;
    }

    @Override
    public void onWheelAction(CustomeWheelView view, CustomeWheelView.WheelAction action) {
        // Only the Ok action counts, and only once the province list is loaded; cancelling keeps
        // the previous choice.
        if (action == CustomeWheelView.WheelAction.Ok && registerGuideActivity.provinces != null) {
            int index = view.getCurrentItem();
            // The wheel index is bounds-checked against provinces, so an out-of-range index leaves
            // the selection unchanged.
            if (index >= 0 && index < registerGuideActivity.provinces.size()) {
                registerGuideActivity.selectedProvince = registerGuideActivity.provinces.get(index);
                // regionName, selectedProvince and the label all receive the same province string.
                registerGuideActivity.regionName = registerGuideActivity.selectedProvince;
                registerGuideActivity.regionText.setText(registerGuideActivity.selectedProvince);
            }
        }
    }
}
