package com.lorrorex.courser.activity.mylexue;

import com.lorrorex.courser.view.shared.HeadBar;

class NickNameTextWatcher implements HeadBar.HeadBarClickListener {
    final SelectSchoolActivity activity;

    NickNameTextWatcher(SelectSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeadBarClick(HeadBar.HeadBarButton clickedBtn) {
        if (clickedBtn == HeadBar.HeadBarButton.Left || clickedBtn == HeadBar.HeadBarButton.Back) {
            activity.finish();
        }
    }
}
