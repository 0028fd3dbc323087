/*
 * Back handling for the play view. It requests a watch progress report first and then finishes the
 * activity, so the report is made before the screen closes.
 */
package com.lorrorex.courser.activity.videolive;

import com.lorrorex.courser.view.player.LivePlayView;

class LivePlayerCloseListener implements LivePlayView.OnBackPressedListener {
    final LiveActivity activity;

    LivePlayerCloseListener(final LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackPressed() {
        this.activity.sendWatchProgress();
        this.activity.finish();
    }
}
