package com.lorrorex.courser.fragment.shared;

import com.lorrorex.courser.view.shared.error.BaseErrorView;

/**
 * Retry on the error view created by BaseFragment reloads the page's data.
 */
class BaseErrorRetryListener implements BaseErrorView.ErrorListener {
    final BaseFragment fragment;

    BaseErrorRetryListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.refreshData();
    }
}
