/*
 * Closes the host activity when the head bar's Left or Back button is clicked; every other button
 * is ignored.
 */
package com.lorrorex.courser.fragment.setting;

import com.lorrorex.courser.view.shared.HeadBar;

class SettingHeadBarListener implements HeadBar.HeadBarClickListener {
    final SettingFragment fragment;

    SettingHeadBarListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeadBarClick(HeadBar.HeadBarButton button) {
        switch (button) {
            // Left falls through to Back, so both buttons finish the activity.
            case Left:
            case Back:
                fragment.getHostActivity().finish();
                break;
            default:
                break;
        }
    }
}
