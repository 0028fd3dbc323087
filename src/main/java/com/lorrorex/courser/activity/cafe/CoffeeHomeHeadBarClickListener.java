/*
 * Routes head bar taps on the coffee home screen to the activity, allowing the filter only on the
 * current tab.
 */
package com.lorrorex.courser.activity.cafe;

import com.lorrorex.courser.view.shared.HeadBar;

/**
 * Back leaves; the title opens the filter while the new-post tab is shown.
 */
class CoffeeHomeHeadBarClickListener implements HeadBar.HeadBarClickListener {
    final CoffeeHomeActivity activity;

    CoffeeHomeHeadBarClickListener(CoffeeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeadBarClick(HeadBar.HeadBarButton button) {
        switch (button) {
            case Back:
                activity.onBackPressed();
                break;
            case TITLE:
                // selectedTab is the static value that CoffeeHomePageChangeListener updates; on
                // any other tab, a title tap does nothing.
                if (CoffeeHomeActivity.selectedTab == 0) {
                    // Opens the title arrow before the popup shows; CoffeeHomeDismissListener
                    // closes it again.
                    activity.setTitleState(null, true, true);
                    activity.showFilterPopup(activity.headBar);
                }
                break;
            default:
                break;
        }
    }
}
