/*
 * Tracks which teacher subject page the pager shows: on each selection it records the position on
 * the main fragment, tells the teacher list page at that position it is visible and every other
 * teacher list page it is hidden, then logs an analytics event named after the subject id. Scroll
 * callbacks are ignored.
 */
package com.lorrorex.courser.fragment.teacher;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.contact.TeacherSubject;

class TeacherPageChangeListener implements ViewPager.OnPageChangeListener {
    final TeacherListMainFragment fragment;

    TeacherPageChangeListener(TeacherListMainFragment teacherListMainFragment) {
        fragment = teacherListMainFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        fragment.selectedPosition = position;
        TeacherSubject sub = null;
        // The bounds check leaves sub null when the subject list is shorter than the position, so
        // no event is logged for that page.
        if (fragment.teacherSubjects != null && fragment.teacherSubjects.size() > position) {
            sub = fragment.teacherSubjects.get(position);
        }
        // The loop runs only when the fragment list reaches the selected position; null entries
        // and pages that are not teacher lists are skipped.
        if (fragment.fragments != null && fragment.fragments.size() > position) {
            for (int i = 0; i < fragment.fragments.size(); i++) {
                Fragment tabFragment = fragment.fragments.get(i);
                if (tabFragment != null) {
                    if (i == position) {
                        if (tabFragment instanceof TeacherListFragment) {
                            ((TeacherListFragment) tabFragment).onPageVisibleLoad();
                        }
                    } else {
                        if (tabFragment instanceof TeacherListFragment) {
                            ((TeacherListFragment) tabFragment).onPageInvisibleLoad();
                        }
                    }
                }
            }
        }
        if (sub != null) {
            // For example, subject id 3 logs the event TeacherNav_3.
            CourserApplication.getAnalytics().onEvent("TeacherNav_" + sub.teacher_subject_id);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
