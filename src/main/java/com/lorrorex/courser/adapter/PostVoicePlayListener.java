/*
 * Redraws the whole collect post list each time a post's voice clip starts or stops playing.
 */
package com.lorrorex.courser.adapter;

import com.lorrorex.courser.view.coffeehouse.PostVoiceView;

class PostVoicePlayListener implements PostVoiceView.VoicePlayListener {
    final CollectPostAdapter adapter;

    PostVoicePlayListener(CollectPostAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        // Both states trigger the same full redraw.
        adapter.notifyDataSetChanged();
    }
}
