/*
 * Receives the Ok of both wheel dialogs on the supplementary profile page and writes the chosen
 * values into the activity. It tells the dialogs apart by type: a CustomTwoWheelView means
 * province and city, and any other wheel means gender.
 */
package com.lorrorex.courser.activity.user;

import com.lorrorex.courser.view.widget.CustomTwoWheelView;
import com.lorrorex.courser.view.widget.CustomeWheelView;

/**
 * 滚轮确定：双滚轮为省市，单滚轮为性别。
 */
class RegisterSupplyWheelActionListener implements CustomeWheelView.OnWheelActionListener {
    final RegisterSupplyInfoActivity activity;

    RegisterSupplyWheelActionListener(RegisterSupplyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWheelAction(CustomeWheelView view, CustomeWheelView.WheelAction action) {
        // Cancel and any other action change nothing.
        if (action != CustomeWheelView.WheelAction.Ok) {
            return;
        }
        if (view instanceof CustomTwoWheelView) {
            int provinceIndex = view.getCurrentItem();
            int cityIndex = ((CustomTwoWheelView) view).getSecondCurrentItem();
            // The province index is checked against provinceOptions; an out-of-range index leaves
            // every field unchanged.
            if (activity.provinceOptions != null && provinceIndex >= 0 && provinceIndex < activity.provinceOptions.size()) {
                activity.province = activity.provinceOptions.get(provinceIndex);
                // A city index outside cityOptions gives an empty city, so the label becomes the
                // province followed by a space.
                activity.city = activity.cityOptions != null && cityIndex >= 0 && cityIndex < activity.cityOptions.size()
                        ? activity.cityOptions.get(cityIndex) : "";
                activity.areaView.setRightText(activity.province + " " + activity.city);
            }
        } else {
            int index = view.getCurrentItem();
            if (index >= 0 && index < activity.genderOptions.size()) {
                // sex keeps the wheel index and gender keeps its text; the index is reused as the
                // wheel's start position the next time it opens.
                activity.sex = index;
                activity.gender = activity.genderOptions.get(index);
                activity.genderView.setRightText(activity.gender);
            }
        }
    }
}
