package com.lorrorex.courser.fragment.user;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.view.shared.HeadBar;

/**
 * 验证码提交
 */
class ResetVerifyHeadBarListener implements HeadBar.HeadBarClickListener {
    final ResetVerifyFragment fragment;

    ResetVerifyHeadBarListener(ResetVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeadBarClick(HeadBar.HeadBarButton buttonType) {
        // Left logs the abandon event before finishing. codeSent is set by ResetVerifyCodeTextWatcher
        // only for input of exactly four characters.
        switch (buttonType) {
            case Left:
                CourserApplication.getAnalytics().onEvent("AbandonVcode");
                fragment.getHostActivity().finish();
                break;
            case Right:
                if (fragment.codeSent) {
                    fragment.submitVerifyCode();
                }
                break;
        }
    }
}
