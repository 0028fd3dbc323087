/*
 * Responds to title-tab taps for one course by logging an analytics event, storing the tab as the
 * activity's initialTab and switching the ViewPager to that page without animation.
 */
package com.lorrorex.courser.activity.course;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.view.shared.PageTitleBar;

class PageTitleTabListener implements PageTitleBar.OnTitleClickListener {
    final Course course;
    final CourseMainActivity activity;

    PageTitleTabListener(CourseMainActivity act, Course c) {
        this.activity = act;
        this.course = c;
    }

    @Override
    public void onTitleSelected(int index) {

        switch (index) {
            case 1:
                // Tab 1 logs VideoAnchor only when the course has at least one anchor; otherwise
                // it logs VideoTest, the same event that tab 2 logs.
                if (this.course.anchors != null && this.course.anchors.size() > 0) {
                    CourserApplication.getAnalytics().onEvent("VideoAnchor");
                } else {
                    CourserApplication.getAnalytics().onEvent("VideoTest");
                }
                break;

            case 2:
                CourserApplication.getAnalytics().onEvent("VideoTest");
                break;

            default:
                break;
        }

        // The index is stored on the activity so other code there can read which tab was last
        // chosen.
        activity.initialTab = index;

        activity.viewPager.setCurrentItem(index, false);

    }
}
