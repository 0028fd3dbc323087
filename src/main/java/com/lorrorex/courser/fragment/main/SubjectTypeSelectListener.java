/*
 * Handles a pick in the type filter. The type is stored in videoType first, since onFilterSelected
 * reads that field into the model before reloading. The pick is then logged to analytics.
 */
package com.lorrorex.courser.fragment.main;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.view.expandtab.FirstLevelSearchView;

class SubjectTypeSelectListener implements FirstLevelSearchView.OnFilterSelectListener {

    private final SubFragment subFragment;

    SubjectTypeSelectListener(SubFragment subFragment) {
        this.subFragment = subFragment;
    }

    @Override
    public void onSelect(Integer type, String text) {
        subFragment.videoType = type;
        subFragment.onFilterSelected(subFragment.typeView, text, false);
        CourserApplication.getAnalytics().onEvent("SubjectType");
    }
}
