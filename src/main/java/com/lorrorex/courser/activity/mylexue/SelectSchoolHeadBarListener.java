/*
 * Closes the school-selection page when the head bar's Left or Back button is tapped, by finishing
 * the activity; taps on any other head bar button are ignored.
 */
package com.lorrorex.courser.activity.mylexue;

import com.lorrorex.courser.view.shared.HeadBar;

class SelectSchoolHeadBarListener implements HeadBar.HeadBarClickListener {
    final SelectSchoolActivity activity;

    SelectSchoolHeadBarListener(SelectSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeadBarClick(HeadBar.HeadBarButton clickedBtn) {
        if (clickedBtn == HeadBar.HeadBarButton.Left || clickedBtn == HeadBar.HeadBarButton.Back) {
            activity.finish();
        }
    }
}
