/*
 * Keeps the ad's loading indicator and its countdowns in step with player buffering. Buffering
 * start shows loading and pauses adView.playTimer and closeTimer, and buffering end resumes both,
 * so neither countdown advances during a stall.
 */
package com.lorrorex.courser.view.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class AdInfoListener implements IMediaPlayer.OnInfoListener {
    final VideoPlayADView adView;

    AdInfoListener(VideoPlayADView adView) {
        this.adView = adView;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Every other info code is ignored, and the method returns false in all cases.
        switch (what) {
            // buffering start
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                this.adView.updateLoadingView(VideoPlayView.PlayState.Loading);
                if (this.adView.playTimer != null) {
                    this.adView.playTimer.pause();
                }
                if (this.adView.closeTimer != null) {
                    this.adView.closeTimer.pause();
                    break;
                }
                break;
            // buffering end
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                this.adView.updateLoadingView(VideoPlayView.PlayState.Playing);
                if (this.adView.playTimer != null) {
                    this.adView.playTimer.resume();
                }
                if (this.adView.closeTimer != null) {
                    this.adView.closeTimer.resume();
                    break;
                }
                break;
        }
        return false;
    }
}
