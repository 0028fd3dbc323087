/*
 * Retry handler for the order confirm page's error view. Pressing retry calls refreshAddress on
 * the fragment, so the retry starts again from loading the address.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.lorrorex.courser.view.shared.error.BaseErrorView;

/**
 * The retry click listener for order confirm failed.
 */
class OrderConfirmRetryListener implements BaseErrorView.ErrorRetryListener {

    final MyOrderConfirmFragment fragment;

    OrderConfirmRetryListener(MyOrderConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.refreshAddress();
    }
}
