/*
 * Routes the login page's head bar buttons: Left and Back go back through the fragment, and Right
 * opens account registration.
 */
package com.lorrorex.courser.fragment.user;

import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.HeadBar;

/**
 * 左键返回；右键去注册。
 */
class LoginHeadBarListener implements HeadBar.HeadBarClickListener {
    final LoginFragment fragment;

    LoginHeadBarListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeadBarClick(HeadBar.HeadBarButton button) {
        switch (button) {
            case Left:
            case Back:
                // 从推送或需回首页时由 onBackPressed 跳转，其余情况直接关闭
                boolean routed = fragment.goToHome || fragment.skipFromPush;
                // routed is computed before onBackPressed runs, so anything that call changes does
                // not alter the decision.
                fragment.onBackPressed();
                if (!routed) {
                    // Otherwise the activity is finished here. For example, goToHome false and
                    // skipFromPush false close the page.
                    fragment.getHostActivity().finish();
                }
                break;
            case Right:
                PageNavigator.openAccountRegister(fragment.getHostActivity());
                break;
            // Any other button is ignored.
            default:
                break;
        }
    }
}
