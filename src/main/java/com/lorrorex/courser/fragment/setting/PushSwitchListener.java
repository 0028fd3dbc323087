/*
 * Turns a confirmed choice on the push-mode wheel into a switch request; only the Ok action acts.
 */
package com.lorrorex.courser.fragment.setting;

import com.lorrorex.courser.view.widget.CustomeWheelView;

class PushSwitchListener implements CustomeWheelView.OnWheelActionListener {
    final SettingFragment fragment;

    PushSwitchListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWheelAction(CustomeWheelView view, CustomeWheelView.WheelAction action) {
        switch (action) {
            case Ok: {
                // Wheel rows start at 0 while switch values start at 1, so row 0 sends value 1.
                fragment.updateNotifySwitch(view.getCurrentItem() + 1);
            }
            break;
        }
    }
}
