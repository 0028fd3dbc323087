/*
 * Maps head bar buttons on the supplementary profile page to a skip confirmation or a profile
 * submit.
 */
package com.lorrorex.courser.activity.user;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.view.shared.HeadBar;

/**
 * 左键：确认跳过填写；右键：提交资料。
 */
class RegisterSupplyHeadBarListener implements HeadBar.HeadBarClickListener {
    final RegisterSupplyInfoActivity activity;

    RegisterSupplyHeadBarListener(RegisterSupplyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeadBarClick(HeadBar.HeadBarButton button) {
        switch (button) {
            // Left and Back share one path: a confirm message with no title whose answer goes to
            // the activity's discardListener, so these buttons never close the page directly.
            case Left:
            case Back:
                DialogUtils.dialogMessage(activity,
                        activity.getString(R.string.coffeehouse_publish_discard_content_confirm), null,
                        activity.discardListener);
                break;
            case Right:
                activity.submitProfile();
                break;
            // Other buttons are ignored.
            default:
                break;
        }
    }
}
