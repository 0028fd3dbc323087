/*
 * Player factory for the product page's video view; each call delegates to
 * PlayerHelper.createMediaPlayer with the flag false.
 */
package com.lorrorex.courser.activity.shop;

import com.lorrorex.courser.util.PlayerHelper;
import com.lorrorex.libplayer.widget.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class MediaPlayerFactory extends IjkVideoView.PlayerFactory {
    final ProductDetailActivity activity;

    MediaPlayerFactory(final ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected IMediaPlayer createMediaPlayer() {
        return PlayerHelper.createMediaPlayer(false);
    }
}
