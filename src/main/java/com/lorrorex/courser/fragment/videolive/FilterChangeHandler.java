/*
 * Connects the FilterView to LiveCourseListFragment. A chosen filter is saved, the popup is
 * dismissed and the list reloads, and a data request from the view triggers loadFilterData.
 */
package com.lorrorex.courser.fragment.videolive;

import com.lorrorex.courser.model.LiveCoursesModel;
import com.lorrorex.courser.view.filter.FilterView;

/**
 * A filter choice reloads the live list with the new filter query.
 */
class FilterChangeHandler implements FilterView.OnFilterListener {
    final LiveCourseListFragment fragment;

    FilterChangeHandler(LiveCourseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilterChanged(String value, String text) {
        fragment.pendingKey = value;
        // A null value is stored in LiveCoursesModel as an empty filter key, while pendingKey
        // keeps the raw value, null included.
        LiveCoursesModel.getInstance().setFilterKey(value == null ? "" : value);
        fragment.dismissFilter();
        fragment.refreshData();
    }

    @Override
    public void onRequestData() {
        fragment.loadFilterData();
    }
}
