package com.lorrorex.courser.fragment.main;

import android.view.View;

import com.lorrorex.courser.view.PageNavigator;

/**
 * "More" above the malls header opens the course list of this page's subject.
 */
class MoreMallsClickListener implements View.OnClickListener {
    final SubFragment outerFragment;

    MoreMallsClickListener(SubFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    @Override
    public void onClick(View v) {
        PageNavigator.openSubjectList(outerFragment.getHostActivity(), outerFragment.subjectId);
    }
}
