/*
 * Closes the guide when tapped: hides it on MainFragment, logs an analytics event picked by
 * guidePage (only pages 1 and 2 log one), then hides it on homeFragment too.
 */
package com.lorrorex.courser.fragment.main;

import android.view.View;

import com.lorrorex.courser.CourserApplication;

class CloseClickListener implements View.OnClickListener {

    final MainFragment outerFragment;

    CloseClickListener(MainFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    @Override
    public void onClick(View v) {
        outerFragment.hideGuide();
        switch (outerFragment.guidePage) {
            case 1:
                CourserApplication.getAnalytics().onEvent("close_dapian");
                break;
            case 2:
                CourserApplication.getAnalytics().onEvent("close_mall");
                break;
            default:
                break;
        }
        // homeFragment may be null, so its guide is hidden only when one is present.
        if (outerFragment.homeFragment != null)
            outerFragment.homeFragment.hideGuide();
    }
}
