package com.lorrorex.courser.fragment.setting;

import com.lorrorex.courser.view.shared.HeadBar;

class OauthCallback implements HeadBar.HeadBarClickListener {
    final SettingFragment fragment;

    OauthCallback(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeadBarClick(HeadBar.HeadBarButton button) {
        switch (button) {
            case Left:
            case Back:
                fragment.getHostActivity().finish();
                break;
            default:
                break;
        }
    }
}
