/*
 * Retry on the error view calls the activity's loadInitialData again. The listener keeps no retry
 * count, so every tap triggers a reload.
 */
package com.lorrorex.courser.activity.shared;

import com.lorrorex.courser.view.shared.error.BaseErrorView;

/**
 * Retry shows Loading again and reloads the model.
 */
class ModelErrorListener implements BaseErrorView.ErrorListener {
    final ModelBaseActivity<?> activity;

    ModelErrorListener(ModelBaseActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.loadInitialData();
    }
}
