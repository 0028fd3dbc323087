/*
 * Supplies page titles for a fragment pager by reading the main fragment's teacherSubjects list at
 * the page position. Building the pages themselves is left to the parent adapter.
 */
package com.lorrorex.courser.fragment.teacher;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lorrorex.courser.adapter.shared.CommonFragmentPagerAdapter;
import com.lorrorex.courser.model.contact.TeacherSubject;

import java.util.List;

/**
 * One teacher list page per subject; the page title is the subject's name.
 */
class TeacherFragmentPagerAdapter extends CommonFragmentPagerAdapter {
    final TeacherListMainFragment fragment;

    TeacherFragmentPagerAdapter(TeacherListMainFragment fragment, FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
        this.fragment = fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title stays null when the subject list is missing or too short, and becomes empty
        // for a null subject. For example, with 3 subjects, position 3 gives null and position 1
        // gives the second subject's name.
        String title = null;
        if (fragment.teacherSubjects != null && fragment.teacherSubjects.size() > position) {
            TeacherSubject subject = fragment.teacherSubjects.get(position);
            title = subject == null ? "" : subject.teacher_subject_name;
        }
        return title;
    }
}
