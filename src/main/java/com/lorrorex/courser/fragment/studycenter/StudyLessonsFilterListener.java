/*
 * Connects the FilterView's callbacks to fields and loading methods on the study lessons fragment.
 */
package com.lorrorex.courser.fragment.studycenter;

import com.lorrorex.courser.view.filter.FilterView;

/**
 * 选择科目后按该条件重新加载当前页；筛选项还没有时去加载。
 */
class StudyLessonsFilterListener implements FilterView.OnFilterListener {
    final MyStudyLessonsFragment fragment;

    StudyLessonsFilterListener(MyStudyLessonsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilterChanged(String value, String text) {
        // filterKey is set before reloadCurrentPage runs; the display text is not kept.
        fragment.filterKey = value;
        fragment.reloadCurrentPage();
    }

    @Override
    public void onRequestData() {
        fragment.loadContentFilter();
    }
}
