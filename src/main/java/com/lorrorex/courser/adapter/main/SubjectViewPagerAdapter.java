/*
 * A fragment pager whose page titles come from a subject list matched by index, so page 2 is
 * titled with the third subject's video_subject_name.
 */
package com.lorrorex.courser.adapter.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lorrorex.courser.adapter.shared.CommonFragmentPagerAdapter;
import com.lorrorex.courser.model.contact.Subject;

import java.util.List;

/**
 * One page per subject; HomeTabPageIndicator builds its tabs from the subjects.
 */
public class SubjectViewPagerAdapter extends CommonFragmentPagerAdapter {
    private final List<Subject> subjects;

    public SubjectViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<Subject> subjects) {
        super(fm, fragments);
        this.subjects = subjects;
    }

    public Subject getSubject(int position) {
        // Positions outside the subject list give null, so a subject list shorter than the
        // fragment list leaves the later pages with an empty title.
        if (subjects != null && position >= 0 && position < subjects.size()) {
            return subjects.get(position);
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Subject subject = getSubject(position);
        return subject == null ? "" : subject.video_subject_name;
    }
}
