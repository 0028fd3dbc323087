/*
 * Handles a media player error. It logs the what and extra codes and lets the video view handle
 * the failure. It then pauses prepared danmaku and passes the error to the optional external
 * listener.
 */
package com.lorrorex.courser.view.player;

import com.lorrorex.courser.util.MyLogger;

import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class VideoErrorListener implements IMediaPlayer.OnErrorListener {

    final VideoPlayView videoView;

    VideoErrorListener(VideoPlayView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onError(IMediaPlayer player, int what, int extra) {

        MyLogger.d("ijkmedia",String.format(Locale.getDefault(),"error (%d , %d)",what,extra));
        videoView.handlePlayError();

        if (videoView.danmakuView != null && videoView.danmakuView.isPrepared()) {
            videoView.danmakuView.pause();
        }

        if (null != videoView.errorListener) {
            videoView.errorListener.onError(player, what, extra);
        }
        // Returning false reports the error as unhandled to the player, which may then also signal
        // completion.
        return false;

    }

}
