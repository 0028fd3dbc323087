package com.lorrorex.courser.view.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A live stream error: the host's error listener is told first, then the player is released
 * and the error state shown.
 */
class PlayerErrorListener implements IMediaPlayer.OnErrorListener {
    final LivePlayView liveView;

    PlayerErrorListener(LivePlayView liveView) {
        this.liveView = liveView;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (liveView.errorListener != null) {
            liveView.errorListener.onError(mp, what, extra);
        }
        liveView.onPlayError();
        return true;
    }
}
