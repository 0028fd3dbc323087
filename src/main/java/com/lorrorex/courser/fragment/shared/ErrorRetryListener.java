package com.lorrorex.courser.fragment.shared;

import com.lorrorex.courser.view.shared.error.BaseErrorView;

/**
 * Retry shows Loading again and reloads the model of the fragment.
 */
class ErrorRetryListener implements BaseErrorView.ErrorListener {
    final AbstractMobelBaseFragment<?> fragment;

    ErrorRetryListener(AbstractMobelBaseFragment<?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.loadData();
    }
}
