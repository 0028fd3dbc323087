/*
 * Click handler shared by the tabs of a HomeTitlePageIndicator, turning taps into ViewPager page
 * changes.
 */
package com.lorrorex.courser.view.shared;

import android.view.View;

/**
 * 点击标签：切换到对应页；点击当前页的标签时通知重选
 */
class IndicatorTabClickListener implements View.OnClickListener {

    final HomeTitlePageIndicator indicator;

    IndicatorTabClickListener(HomeTitlePageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View v) {
        // Clicks from other views, or clicks before a ViewPager is attached, are ignored.
        if (!(v instanceof HomeTitlePageIndicator.IndicatorTab) || indicator.viewPager == null) {
            return;
        }
        // Read before setCurrentItem. With page 2 showing, tapping tab 2 reports a reselect of 2,
        // while tapping tab 1 only switches pages.
        int oldSelected = indicator.viewPager.getCurrentItem();
        int newSelected = ((HomeTitlePageIndicator.IndicatorTab) v).getIndex();
        indicator.viewPager.setCurrentItem(newSelected);
        if (oldSelected == newSelected && indicator.tabReselectedListener != null) {
            indicator.tabReselectedListener.onTabReselected(newSelected);
        }
    }
}
