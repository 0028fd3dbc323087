/*
 * Retry callback for the study center's error view: each retry calls loadStudyCenterData on the
 * activity again, so the activity decides what a reload does.
 */
package com.lorrorex.courser.activity.mylexue;

import com.lorrorex.courser.view.shared.error.BaseErrorView;

/**
 * 重试时重新加载我的乐学数据。
 */
class StudyCenterErrorListener implements BaseErrorView.ErrorRetryListener {
    final StudyCenterActivity activity;

    StudyCenterErrorListener(StudyCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.loadStudyCenterData();
    }
}
