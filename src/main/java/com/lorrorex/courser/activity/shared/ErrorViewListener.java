package com.lorrorex.courser.activity.shared;

import com.lorrorex.courser.view.shared.error.BaseErrorView;

/**
 * Retry on the error view added by BaseActivity runs the page's content load again.
 */
class ErrorViewListener implements BaseErrorView.ErrorListener {
    final BaseActivity activity;

    ErrorViewListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.onContentReady();
    }
}
