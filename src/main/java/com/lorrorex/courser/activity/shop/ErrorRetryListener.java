/*
 * Retry handler for the error view that reloads the product using the id the activity already
 * holds.
 */
package com.lorrorex.courser.activity.shop;

import com.lorrorex.courser.view.shared.error.BaseErrorView;

class ErrorRetryListener implements BaseErrorView.OnRetryListener {
    final ProductDetailActivity activity;

    ErrorRetryListener(final ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        this.activity.loadProduct(this.activity.productIdValue);
    }
}
