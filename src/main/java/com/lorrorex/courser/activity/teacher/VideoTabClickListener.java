/*
 * Turns a tap on one of the teacher video list's expandable tabs into a filter index on
 * TeacherVideoListActivity. It then refreshes that tab through onTabSelected, using the tab's view
 * and title at the same position.
 */
package com.lorrorex.courser.activity.teacher;

import android.view.View;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.view.expandtab.ExpandTabView;
import com.lorrorex.courser.view.expandtab.FirstLevelSearchView;

class VideoTabClickListener implements ExpandTabView.OnButtonClickListener {
    final TeacherVideoListActivity activity;

    VideoTabClickListener(TeacherVideoListActivity act) {
        activity = act;
    }

    @Override
    public void onClick(int position) {
        // The cast assumes every entry of tabViews is a FirstLevelSearchView. Tabs whose type is
        // View_Course_Rule are skipped completely: no index change, no analytics event and no
        // onTabSelected call.
        if (((FirstLevelSearchView) activity.tabViews.get(position)).getmIViewType() != FirstLevelSearchView.ViewType.View_Course_Rule) {
            // Positions 0 to 2 map one to one onto selectedFilterIndex, and only positions 1 and 2
            // send an analytics event. Any other position keeps the previous index but still
            // reaches onTabSelected.
            switch (position) {
                case 0:
                    activity.selectedFilterIndex = 0;
                    break;
                case 1:
                    activity.selectedFilterIndex = 1;
                    CourserApplication.getAnalytics().onEvent("TeacherCourseFree");
                    break;
                case 2:
                    activity.selectedFilterIndex = 2;
                    CourserApplication.getAnalytics().onEvent("TeacherCourseCharge");
                    break;
            }
            activity.onTabSelected(activity.tabViews.get(position), activity.tabTitles.get(position));
        }
    }
}
