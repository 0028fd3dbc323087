/*
 * Forwards the end of ad playback to adView.finishAd, the same call the ad error listener makes.
 */
package com.lorrorex.courser.view.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class AdCompletionListener implements IMediaPlayer.OnCompletionListener {
    final VideoPlayADView adView;

    AdCompletionListener(VideoPlayADView adView) {
        this.adView = adView;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        this.adView.finishAd();
    }
}
