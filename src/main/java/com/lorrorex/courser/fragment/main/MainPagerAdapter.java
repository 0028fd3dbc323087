/*
 * Pager adapter over MainFragment's fragment list; tab titles come from MainFragment.subjects at
 * the same index.
 */
package com.lorrorex.courser.fragment.main;

import android.support.v4.app.FragmentManager;

import com.lorrorex.courser.adapter.shared.CommonFragmentPagerAdapter;
import com.lorrorex.courser.model.contact.Subject;

import java.util.List;

class MainPagerAdapter extends CommonFragmentPagerAdapter {

    final MainFragment outerFragment;

    MainPagerAdapter(MainFragment outerFragment, FragmentManager fm, List fragments) {
        super(fm, fragments);
        this.outerFragment = outerFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        // Returns null when subjects is missing or too short for position, and an empty string
        // when the Subject at that index is null.
        if (outerFragment.subjects != null && outerFragment.subjects.size() > position) {
            Subject data = outerFragment.subjects.get(position);
            title = data == null ? "" : data.video_subject_name;
        }
        return title;
    }
}
