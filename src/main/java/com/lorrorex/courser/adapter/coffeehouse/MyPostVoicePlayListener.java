/*
 * Redraws the whole post list each time a post's voice playback starts or stops, so every row
 * reflects the current playing state.
 */
package com.lorrorex.courser.adapter.coffeehouse;

import com.lorrorex.courser.view.coffeehouse.PostVoiceView;

class MyPostVoicePlayListener implements PostVoiceView.VoicePlayListener {
    final MyPostListAdapter adapter;

    MyPostVoicePlayListener(MyPostListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        adapter.notifyDataSetChanged();
    }
}
