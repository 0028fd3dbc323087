/*
 * Handles a source picked in LiveSourcePopup. It switches the view to Loading at once, then posts
 * a LiveUrlPlayTask to the play view's handler, so the new URL starts on a later turn of that
 * handler rather than inside the popup callback.
 */
package com.lorrorex.courser.view.player;

import com.lorrorex.courser.model.contact.LiveUrl;

class LiveUrlLoadListener implements LiveSourcePopup.OnSourceSelectListener {

    final LivePlayView playView;

    LiveUrlLoadListener(LivePlayView playView) {
        this.playView = playView;
    }

    @Override
    public void onSourceSelected(LiveUrl liveUrl) {
        playView.applyPlaybackState(LivePlayView.PlaybackState.Loading);
        playView.getHandler().post(new LiveUrlPlayTask(this, liveUrl));
    }
}
