/*
 * Opens the subject list for SubFragment's current subjectId, from its host activity, when the
 * attached view is tapped.
 */
package com.lorrorex.courser.fragment.main;

import android.view.View;

import com.lorrorex.courser.view.PageNavigator;

class SubFilterClickListener implements View.OnClickListener {

    final SubFragment outerFragment;

    SubFilterClickListener(SubFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    @Override
    public void onClick(View v) {
        PageNavigator.openSubjectList(outerFragment.getHostActivity(), outerFragment.subjectId);
    }
}
