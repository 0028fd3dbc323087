/*
 * On an ad playback error, ends the ad first and then passes the error on to the optional
 * externalErrorListener.
 */
package com.lorrorex.courser.view.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class AdErrorListener implements IMediaPlayer.OnErrorListener {
    final VideoPlayADView adView;

    AdErrorListener(VideoPlayADView adView) {
        this.adView = adView;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        this.adView.finishAd();
        if (this.adView.externalErrorListener != null) {
            this.adView.externalErrorListener.onError(mp, what, extra);
        }
        // The error is reported to the player as not consumed.
        return false;
    }
}
