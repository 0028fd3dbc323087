/*
 * On retry from the error view, puts the home adapter back into the Loading state first, then
 * calls reloadAll on HomeFragment.
 */
package com.lorrorex.courser.fragment.main;

import com.lorrorex.courser.view.shared.error.BaseErrorView;

class HomeErrorRetryListener implements BaseErrorView.ErrorRetryListener {

    final HomeFragment outerFragment;

    HomeErrorRetryListener(HomeFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    @Override
    public void onRetry() {
        outerFragment.homeAdapter.setErrorType(BaseErrorView.ErrorViewState.Loading);
        outerFragment.reloadAll();
    }
}
