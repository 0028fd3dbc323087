/*
 * Passes a sort choice from the sort filter view back to TeacherVideoListActivity. It stores the
 * chosen value in selectedSortIndex first, then updates the sort tab with the chosen text through
 * onTabSelected, and finally logs an analytics event.
 */
package com.lorrorex.courser.activity.teacher;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.view.expandtab.FirstLevelSearchView;

class SortSelectListener implements FirstLevelSearchView.OnFilterSelectListener
{
    final TeacherVideoListActivity activity;

    SortSelectListener(TeacherVideoListActivity act) {
        activity = act;
    }

    @Override
    public void onSortSelected(Integer sortValue, String sortText) {
        activity.selectedSortIndex = sortValue;
        activity.onTabSelected(activity.sortView, sortText);
        CourserApplication.getAnalytics().onEvent("TeacherCourseSort");
    }
}
