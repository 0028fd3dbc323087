/*
 * Handles the two header-bar buttons of RegisterFragment; both paths end by finishing the host
 * activity.
 */
package com.lorrorex.courser.fragment.user;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.HeadBar;

/**
 * 注册页头部按钮监听
 */
class RegisterHeadBarListener implements HeadBar.HeadBarClickListener {

    final RegisterFragment fragment;

    RegisterHeadBarListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeadBarClick(HeadBar.HeadBarButton button) {
        switch (button) {
            case Left:
                // Left records the AbandonRegist analytics event, then closes the registration
                // screen without opening another page.
                CourserApplication.getAnalytics().onEvent("AbandonRegist");
                fragment.getHostActivity().finish();
                break;
            case Right:
                // Right opens the login check page, with false as its flag, before finishing, so
                // the new page is launched while this activity still exists.
                PageNavigator.openLoginCheck(fragment.getHostActivity(), false);
                fragment.getHostActivity().finish();
                break;
            default:
                break;
        }
    }
}
