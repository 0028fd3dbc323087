/*
 * A retry from FilterView's error view goes straight to the owner's showLoading; no other state
 * changes here.
 */
package com.lorrorex.courser.view.filter;

import com.lorrorex.courser.view.shared.error.BaseErrorView;

/**
 * 出错后点击重试：重新请求数据
 */
class FilterErrorListener implements BaseErrorView.ErrorRetryListener {

    final FilterView owner;

    FilterErrorListener(FilterView owner) {
        this.owner = owner;
    }

    @Override
    public void onRetry() {
        owner.showLoading();
    }
}
