/*
 * Handles the buy buttons on the overlay shown when a preview ends. Index 1 starts the activity's
 * buy flow. Any other index opens the second forward of the current course's preview redirection,
 * if there are at least two. Each tap then logs an analytics event chosen by the index and the
 * course's prices.
 */
package com.lorrorex.courser.activity.course;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.contact.EntryItem;
import com.lorrorex.courser.util.SchemeFactory;
import com.lorrorex.courser.view.videolive.TrySeeOverView;

class TrySeeOverListener implements TrySeeOverView.OnBuyClickListener {
    final CourseMainActivity activity;

    TrySeeOverListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBuyClick(int index) {
        if (index == 1) {
            activity.handleBuyAction();
        } else if (activity.currentCourse.previewRedirection != null &&
                activity.currentCourse.previewRedirection.forwards != null) {

            // Only forwards.get(1) is used, so a redirection with a single forward does nothing.
            if (activity.currentCourse.previewRedirection.forwards.size() >= 2) {
                EntryItem item = new EntryItem();
                item.setForward(activity.currentCourse.previewRedirection.forwards.get(1).url);
                SchemeFactory.startByForward(activity, item);
            }
        }

        if (index == 1) {
            // The diamond price is checked first, so a course with both prices above zero logs
            // only LZFreeEndBuy; if neither price is above zero, nothing is logged for index 1.
            if (activity.selectedCourse.real_diamond_price > 0) {
                CourserApplication.getAnalytics().onEvent("LZFreeEndBuy");
            } else if (activity.selectedCourse.video_price > 0) {
                CourserApplication.getAnalytics().onEvent("LBWatchedBuy");
            }
        } else {
            CourserApplication.getAnalytics().onEvent("LZFreeEndBuyCard");
        }
    }
}
