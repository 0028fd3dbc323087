/*
 * Handles a pick in the stage filter. The type is stored in phase first, since onFilterSelected
 * reads that field into the model before reloading. A null type would fail when unboxed into the
 * int field.
 */
package com.lorrorex.courser.fragment.main;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.view.expandtab.FirstLevelSearchView;

class SubjectStageSelectListener implements FirstLevelSearchView.OnFilterSelectListener {

    private final SubFragment subFragment;

    SubjectStageSelectListener(SubFragment subFragment) {
        this.subFragment = subFragment;
    }

    @Override
    public void onSelect(Integer type, String text) {
        subFragment.phase = type;
        subFragment.onFilterSelected(subFragment.stageView, text, false);
        CourserApplication.getAnalytics().onEvent("SubjectStage");
    }
}
