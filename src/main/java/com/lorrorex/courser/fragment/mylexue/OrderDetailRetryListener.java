/*
 * Retry handler for the order detail error view. Pressing retry calls loadOrder on the fragment to
 * request the order again.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.lorrorex.courser.view.shared.error.BaseErrorView;

/**
 * Retry listener for order detail request.
 */
class OrderDetailRetryListener implements BaseErrorView.ErrorRetryListener {

    final MyOrderDetailFragment fragment;

    OrderDetailRetryListener(MyOrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.loadOrder();
    }
}
