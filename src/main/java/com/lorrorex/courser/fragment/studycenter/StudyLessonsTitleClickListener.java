/*
 * Title bar tap handler for the study lessons pager.
 */
package com.lorrorex.courser.fragment.studycenter;

import com.lorrorex.courser.view.shared.PageTitleBar;

/**
 * 点击标签切换到对应页，并记下当前页。
 */
class StudyLessonsTitleClickListener implements PageTitleBar.OnTitleClickListener {
    final MyStudyLessonsFragment fragment;

    StudyLessonsTitleClickListener(MyStudyLessonsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTitleSelected(int index) {
        // currentPage is written before setCurrentItem, so it already holds the new index when the
        // pager switches page.
        fragment.currentPage = index;
        fragment.viewPager.setCurrentItem(index);
    }
}
