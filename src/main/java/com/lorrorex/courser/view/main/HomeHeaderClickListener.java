/*
 * Reloads home banner data through the shared HomeCoursesModel when the default banner background
 * is tapped.
 */
package com.lorrorex.courser.view.main;

import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.HomeCoursesModel;

class HomeHeaderClickListener implements View.OnClickListener {

    final HomeHeaderView headerView;

    HomeHeaderClickListener(HomeHeaderView homeHeaderView) {
        this.headerView = homeHeaderView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_default_bannerbar_bg:
                HomeCoursesModel.getInstance().loadBannerData();
                break;
            // Taps from any other view id fall through here and do nothing.
            default:
                break;
        }
    }
}
