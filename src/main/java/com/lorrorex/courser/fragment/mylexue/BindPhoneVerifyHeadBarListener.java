/*
 * Routes head-bar taps on the verify page: Left and Back close the host activity, Right submits
 * the code, and any other button is ignored.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.lorrorex.courser.view.shared.HeadBar;

/**
 * 左键返回；右键提交验证码。
 */
class BindPhoneVerifyHeadBarListener implements HeadBar.HeadBarClickListener {
    final BindPhoneVerifyFragment fragment;

    BindPhoneVerifyHeadBarListener(BindPhoneVerifyFragment ref) {
        fragment = ref;
    }

    @Override
    public void onHeadBarClick(HeadBar.HeadBarButton button) {
        switch (button) {
            // Left falls through to Back, so both share the finish call.
            case Left:
            case Back:
                fragment.getHostActivity().finish();
                break;
            case Right:
                fragment.verifyCode();
                break;
            default:
                break;
        }
    }
}
