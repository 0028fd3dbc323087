/*
 * Retry handler for the activity's error overlay: tapping retry runs loadPage again, rechecking
 * connectivity before reloading.
 */
package com.lorrorex.courser.activity.webkit;

import com.lorrorex.courser.view.shared.error.BaseErrorView;

class ErrorRetryListener implements BaseErrorView.ErrorListener {

    final CustomWebViewActivity activity;

    ErrorRetryListener(CustomWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.loadPage();
    }
}
