/*
 * Opens the my-messages page from MainFragment's host activity when the attached view is tapped.
 */
package com.lorrorex.courser.fragment.main;

import android.view.View;

import com.lorrorex.courser.view.PageNavigator;

class OpenMessagesClickListener implements View.OnClickListener {

    final MainFragment outerFragment;

    OpenMessagesClickListener(MainFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    @Override
    public void onClick(View v) {
        PageNavigator.openMyMessages(outerFragment.getHostActivity());
    }
}
