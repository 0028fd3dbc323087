package com.lorrorex.courser.fragment.video;

import android.view.View;

/**
 * Back leaves full screen first; inline it releases the player and tells the host.
 */
class BackClickListener implements View.OnClickListener {
    final VideoPlayFragment fragment;

    BackClickListener(VideoPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.handleBackPressed() && fragment.playerCallback != null) {
            fragment.playerCallback.onBackClicked();
        }
    }
}
