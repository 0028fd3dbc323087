/*
 * Sends the study center head bar's Left and Back buttons to the activity's onBackPressed, so both
 * act like the system back key; other buttons do nothing.
 */
package com.lorrorex.courser.activity.mylexue;

import com.lorrorex.courser.view.shared.HeadBar;

class StudyCenterHeadBarListener implements HeadBar.HeadBarClickListener {
    final StudyCenterActivity activity;

    StudyCenterHeadBarListener(StudyCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeadBarClick(HeadBar.HeadBarButton clickedBtn) {
        if (clickedBtn == HeadBar.HeadBarButton.Left || clickedBtn == HeadBar.HeadBarButton.Back) {
            activity.onBackPressed();
        }
    }
}
