/*
 * Turns a tap on a tab title into a page change; CoffeeHomePageChangeListener then updates the tab
 * bar and the title.
 */
package com.lorrorex.courser.activity.cafe;

import com.lorrorex.courser.view.shared.PageTitleBar;

class CoffeeHomeTitleClickListener implements PageTitleBar.OnTitleClickListener {
    final CoffeeHomeActivity activity;

    CoffeeHomeTitleClickListener(CoffeeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTitleSelected(int index) {
        activity.viewPager.setCurrentItem(index);
    }
}
