/*
 * Whenever voice playback starts or stops on a followed post, the whole list redraws so each card
 * shows its current playing state.
 */
package com.lorrorex.courser.adapter.coffeehouse;

import com.lorrorex.courser.view.coffeehouse.PostVoiceView;

class FollowPostVoicePlayListener implements PostVoiceView.VoicePlayListener {
    final FollowPostAdapter adapter;

    FollowPostVoicePlayListener(FollowPostAdapter followPostAdapter) {
        adapter=followPostAdapter;
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        adapter.notifyDataSetChanged();
    }
}
