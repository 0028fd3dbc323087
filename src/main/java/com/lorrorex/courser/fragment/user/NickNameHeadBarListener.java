/*
 * Routes head bar taps on the nickname screen to its ModifyNickNameFragment. Left and Back both
 * close the host activity, Right submits the nickname through submitNickName, and any other button
 * is ignored.
 */
package com.lorrorex.courser.fragment.user;

import com.lorrorex.courser.view.shared.HeadBar;

/**
 * 左键返回；右键提交。
 */
class NickNameHeadBarListener implements HeadBar.HeadBarClickListener {
    final ModifyNickNameFragment fragment;

    NickNameHeadBarListener(ModifyNickNameFragment fragment) {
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
                fragment.submitNickName();
                break;
            default:
                break;
        }
    }
}
