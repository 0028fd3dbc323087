/*
 * Retry on the live detail error view calls the activity's loadData, running the full detail load
 * again.
 */
package com.lorrorex.courser.activity.videolive;

import com.lorrorex.courser.view.shared.error.BaseErrorView;

/**
 * 错误页点击重试：重新加载直播详情
 */
class ErrorRetryListener implements BaseErrorView.ErrorRetryListener {
    final LiveDetailActivity activity;

    ErrorRetryListener(LiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.loadData();
    }
}
