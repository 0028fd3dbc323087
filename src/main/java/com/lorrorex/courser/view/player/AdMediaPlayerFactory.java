/*
 * Supplies the media player for ad playback, built by PlayerHelper.createMediaPlayer with a false
 * argument. createPlayer does not use the held adView.
 */
package com.lorrorex.courser.view.player;

import com.lorrorex.courser.util.PlayerHelper;
import com.lorrorex.libplayer.widget.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class AdMediaPlayerFactory extends IjkVideoView.PlayerFactory {
    final VideoPlayADView adView;

    AdMediaPlayerFactory(VideoPlayADView adView) {
        this.adView = adView;
    }

    @Override
    protected IMediaPlayer createPlayer() {
        return PlayerHelper.createMediaPlayer(false);
    }
}
