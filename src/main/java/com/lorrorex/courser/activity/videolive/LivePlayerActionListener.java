/*
 * When the play view reports that the live has completed, this calls the activity's onEmptyAction
 * and does nothing else.
 */
package com.lorrorex.courser.activity.videolive;

import com.lorrorex.courser.view.player.LivePlayView;

class LivePlayerActionListener implements LivePlayView.OnLiveCompletedListener {
    final LiveActivity activity;

    LivePlayerActionListener(final LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLiveCompleted() {
        this.activity.onEmptyAction();
    }
}
