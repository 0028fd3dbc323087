/*
 * Runs when the ad has loaded. It records the ad's duration, shows it in whole seconds and starts
 * the play countdown. If the ad data allows closing, it also shows the close controls and starts
 * the close countdown.
 */
package com.lorrorex.courser.view.player;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class AdPreparedListener implements IMediaPlayer.OnPreparedListener {
    final VideoPlayADView adView;

    AdPreparedListener(VideoPlayADView adView) {
        this.adView = adView;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        this.adView.updateLoadingView(VideoPlayView.PlayState.Playing);
        this.adView.adDuration = this.adView.videoView.getDuration();
        this.adView.voiceTitleText.setText("" + this.adView.adDuration / 1000);
        // A duration of zero or less starts no play timer, though the seconds label is still set.
        if (this.adView.adDuration > 0) {
            this.adView.startPlayTimer();
        }
        if (this.adView.adData != null && this.adView.adData.body != null && this.adView.adData.body.clo && this.adView.adData.body.minvtm >= 0) {
            this.adView.titleView.setVisibility(View.VISIBLE);
            this.adView.closeText.setVisibility(View.VISIBLE);
            // minvtm is in seconds and closeSeconds holds milliseconds, so 5 becomes 5000.
            this.adView.closeSeconds = this.adView.adData.body.minvtm * 1000;
            if (this.adView.adData.body.minvtm > 0) {
                this.adView.closeText.setText(this.adView.adData.body.minvtm + "秒后关闭");
            } else {
                this.adView.closeText.setText("关闭");
            }
            this.adView.startCloseTimer();
        }
    }
}
