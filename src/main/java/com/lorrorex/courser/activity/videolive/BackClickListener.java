/*
 * Routes the back view's click through onBackPressed, so the activity's own back handling runs
 * instead of a plain finish.
 */
package com.lorrorex.courser.activity.videolive;

import android.view.View;

/**
 * 返回按钮
 */
class BackClickListener implements View.OnClickListener {
    final LiveDetailActivity activity;

    BackClickListener(LiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
