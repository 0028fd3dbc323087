/*
 * Handles a pick in the sort filter. The chosen type is stored in sortType before onFilterSelected
 * is called, because that method copies the field into the model before reloading. The pick is
 * then logged to analytics.
 */
package com.lorrorex.courser.fragment.main;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.view.expandtab.FirstLevelSearchView;

class SubjectSortSelectListener implements FirstLevelSearchView.OnFilterSelectListener {

    private final SubFragment subFragment;

    SubjectSortSelectListener(SubFragment subFragment) {
        this.subFragment = subFragment;
    }

    @Override
    public void onSelect(Integer type, String text) {
        subFragment.sortType = type;
        subFragment.onFilterSelected(subFragment.sortView, text, false);
        CourserApplication.getAnalytics().onEvent("SubjectSort");
    }
}
