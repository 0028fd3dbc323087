/*
 * Handles a chapter pick in the subject filter view.
 */
package com.lorrorex.courser.fragment.main;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.view.expandtab.ViewSubject;

class SubjectChapterSelectListener implements ViewSubject.OnSelectListener {

    final SubFragment outerFragment;

    SubjectChapterSelectListener(SubFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    @Override
    public void onSelect(int pointId, int subPointId, String name, boolean isSubPoint) {
        // Both ids are stored on SubFragment before onFilterSelected is called, so they are
        // already set when it runs; the analytics event is logged last.
        outerFragment.pointId = pointId;
        outerFragment.subPointId = subPointId;
        outerFragment.onFilterSelected(outerFragment.subjectView, name, isSubPoint);
        CourserApplication.getAnalytics().onEvent("SubjectChapter");
    }
}
