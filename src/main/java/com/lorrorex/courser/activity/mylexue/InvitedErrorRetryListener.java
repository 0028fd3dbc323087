/*
 * Retries a failed load from the invitation error view by calling the activity's loadUrl again.
 */
package com.lorrorex.courser.activity.mylexue;

import com.lorrorex.courser.view.shared.error.BaseErrorView;

class InvitedErrorRetryListener implements BaseErrorView.ErrorRetryListener {
    final InvitedWebViewActivity activity;

    InvitedErrorRetryListener(InvitedWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.loadUrl();
    }
}
