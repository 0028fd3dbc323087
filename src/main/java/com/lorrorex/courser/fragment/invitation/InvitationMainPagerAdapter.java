/*
 * Supplies page titles for the invitation pager from the fragment's subject list. The list is read
 * at each call, so later changes to it show up on the next title request.
 */
package com.lorrorex.courser.fragment.invitation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lorrorex.courser.adapter.shared.CommonFragmentPagerAdapter;
import com.lorrorex.courser.model.contact.Subject;

import java.util.List;

/**
 * One invitation page per subject; the page title is the subject's name.
 */
class InvitationMainPagerAdapter extends CommonFragmentPagerAdapter {
    final InvitationMainFragment fragment;

    InvitationMainPagerAdapter(InvitationMainFragment fragment, FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
        this.fragment = fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        // A null list or a position past its end gives a null title, and a null subject entry
        // gives an empty one. Example: with two subjects, position 2 returns null.
        if (fragment.subjects != null && fragment.subjects.size() > position) {
            Subject subject = fragment.subjects.get(position);
            title = subject == null ? "" : subject.video_subject_name;
        }
        return title;
    }
}
