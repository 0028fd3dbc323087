package com.lorrorex.courser.fragment.video;

import android.view.View;

import com.lorrorex.courser.view.player.VideoPlayView;

/**
 * In full screen the title bar follows the player's control bar; inline it always shows.
 */
class PlayerEventListener implements VideoPlayView.BarVisibleListener {
    final VideoPlayFragment fragment;

    PlayerEventListener(VideoPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBarVisibilityChanged(int visibility) {
        if (fragment.titleContainer != null && fragment.getHostActivity() != null) {
            fragment.titleContainer.setVisibility(fragment.getResources().getConfiguration().orientation
                    == android.content.res.Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : visibility);
        }
    }
}
