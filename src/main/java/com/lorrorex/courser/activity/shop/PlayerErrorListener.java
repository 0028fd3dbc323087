/*
 * Player error callback that returns false, which reports every error as unhandled so the player's
 * own error handling goes ahead.
 */
package com.lorrorex.courser.activity.shop;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class PlayerErrorListener implements IMediaPlayer.OnErrorListener {
    final ProductDetailActivity activity;

    PlayerErrorListener(final ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        return false;
    }
}
