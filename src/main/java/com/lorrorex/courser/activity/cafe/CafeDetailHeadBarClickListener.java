/*
 * Handles head bar taps on the cafe detail screen: Back acts like the system back key, and any
 * other button does nothing.
 */
package com.lorrorex.courser.activity.cafe;

import com.lorrorex.courser.view.shared.HeadBar;

class CafeDetailHeadBarClickListener implements HeadBar.HeadBarClickListener {
    final CafeDetailActivity activity;

    CafeDetailHeadBarClickListener(CafeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeadBarClick(HeadBar.HeadBarButton button) {
        if (button == HeadBar.HeadBarButton.Back) {
            activity.onBackPressed();
        }
    }
}
