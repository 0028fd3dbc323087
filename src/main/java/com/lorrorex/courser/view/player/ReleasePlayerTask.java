/*
 * Takes the player held in liveView.previousPlayer, clears that field, then releases the taken
 * player; when the field is null nothing is released.
 */
package com.lorrorex.courser.view.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Releases the previous live player off the main thread.
 */
class ReleasePlayerTask implements Runnable {
    final LivePlayView liveView;

    ReleasePlayerTask(LivePlayView liveView) {
        this.liveView = liveView;
    }

    @Override
    public void run() {
        IMediaPlayer old = liveView.previousPlayer;
        // Cleared before release, so the field never still points at the player being released.
        liveView.previousPlayer = null;
        if (old != null) {
            try {
                old.release();
            } catch (Exception e) {
            }
        }
    }
}
