/*
 * Routes head bar taps on the RegisterSettingFragment screen. Left and Back both close the host
 * activity, Right calls setPassword, and any other button is ignored.
 */
package com.lorrorex.courser.fragment.user;

import com.lorrorex.courser.view.shared.HeadBar;

/**
 * 左键返回；右键提交。
 */
class SettingHeadBarListener implements HeadBar.HeadBarClickListener {
    final RegisterSettingFragment fragment;

    SettingHeadBarListener(RegisterSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeadBarClick(HeadBar.HeadBarButton button) {
        switch (button) {
            case Left:
            case Back:
                fragment.getHostActivity().finish();
                break;
            case Right:
                fragment.setPassword();
                break;
            default:
                break;
        }
    }
}
