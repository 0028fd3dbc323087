/*
 * Opens the search screen through PageNavigator from MainFragment's host activity when the
 * attached view is tapped.
 */
package com.lorrorex.courser.fragment.main;

import android.view.View;

import com.lorrorex.courser.view.PageNavigator;

class SearchClickListener implements View.OnClickListener {

    final MainFragment outerFragment;

    SearchClickListener(MainFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    @Override
    public void onClick(View v) {
        PageNavigator.openSearchActivity(outerFragment.getHostActivity());
    }
}
