/*
 * Routes head bar taps on the cafe home screen to the activity; buttons other than Back and the
 * title are ignored.
 */
package com.lorrorex.courser.activity.cafe;

import com.lorrorex.courser.view.shared.HeadBar;

/**
 * Back leaves; the title opens the filter.
 */
class CafeHomeHeadBarClickListener implements HeadBar.HeadBarClickListener {
    final CafeHomeActivity activity;

    CafeHomeHeadBarClickListener(CafeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeadBarClick(HeadBar.HeadBarButton button) {
        switch (button) {
            case Back:
                activity.onBackPressed();
                break;
            case TITLE:
                // Flips the title arrow open before the filter popup appears;
                // FilterDismissListener later passes false to fold it back.
                activity.updateTitle(null, true);
                // The decor view is the window's root view and serves as the popup's anchor.
                activity.showFilter(activity.getWindow().getDecorView());
                break;
            default:
                break;
        }
    }
}
