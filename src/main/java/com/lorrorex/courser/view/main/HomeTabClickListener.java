/*
 * Switches the indicator's ViewPager to the tapped HomeTabView's index and reports a reselect when
 * that tab was already current.
 */
package com.lorrorex.courser.view.main;

import android.view.View;

class HomeTabClickListener implements View.OnClickListener {

    final HomeTabPageIndicator indicator;

    HomeTabClickListener(HomeTabPageIndicator homeTabPageIndicator) {
        this.indicator = homeTabPageIndicator;
    }

    @Override
    public void onClick(View v) {
        HomeTabView homeTabView = (HomeTabView) v;
        // Read before setCurrentItem changes it; the reselect listener is only called when the tap
        // hits the current tab and a listener is set.
        final int oldSelected = indicator.viewPager.getCurrentItem();
        final int newSelected = homeTabView.getIndex();
        indicator.viewPager.setCurrentItem(newSelected);
        if (oldSelected == newSelected && indicator.tabReselectedListener != null) {
            indicator.tabReselectedListener.onTabReselected(newSelected);
        }
    }
}
