/*
 * A retry from the error view goes straight to the owner's showLoading; this listener holds no
 * state beyond its owner.
 */
package com.lorrorex.courser.view.filter;

import com.lorrorex.courser.view.shared.error.BaseErrorView;

/**
 * 出错后点击重试：重新请求数据
 */
class CoffeeFilterErrorListener implements BaseErrorView.ErrorRetryListener {

    final CoffeeFilterView owner;

    CoffeeFilterErrorListener(CoffeeFilterView owner) {
        this.owner = owner;
    }

    @Override
    public void onRetry() {
        owner.showLoading();
    }
}
