/*
 * Keeps the city wheel in step with the province wheel while the area dialog is open.
 */
package com.lorrorex.courser.activity.user;

import android.view.View;
import android.view.ViewParent;

import com.lorrorex.courser.model.SchoolDataProvider;
import com.lorrorex.courser.view.widget.CustomTwoWheelView;
import com.lorrorex.courser.view.widget.spinnerwheel.AbstractWheel;
import com.lorrorex.courser.view.widget.spinnerwheel.OnWheelChangedListener;

/**
 * 省份滚轮变化时，第二个滚轮换成该省的城市。
 */
class RegisterSupplyWheelChangedListener implements OnWheelChangedListener {
    final RegisterSupplyInfoActivity activity;

    RegisterSupplyWheelChangedListener(RegisterSupplyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        // Ignores positions outside the loaded province list.
        if (activity.provinceOptions == null || newValue < 0 || newValue >= activity.provinceOptions.size()) {
            return;
        }
        // cityOptions is replaced here so that the Ok handler reads the cities of the province now
        // shown.
        activity.selectedIndex = newValue;
        activity.cityOptions = SchoolDataProvider.getInstance().loadCities(activity, activity.provinceOptions.get(newValue));
        // The city wheel is reached by walking up the parents until a CustomTwoWheelView is found;
        // if none is found, the city list is updated but not shown.
        ViewParent parent = wheel.getParent();
        while (parent != null && !(parent instanceof CustomTwoWheelView)) {
            parent = parent.getParent();
        }
        // The city wheel restarts at index 0 on each province change.
        if (parent != null) {
            ((CustomTwoWheelView) parent).setSecondItems(activity.cityOptions, 0);
        }
    }
}
