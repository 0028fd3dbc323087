/*
 * Reacts to info events from the main player. Buffering start and end drive the loading state,
 * pause or resume the danmaku layer, and open and commit a stall record in BuryModel. Code 704
 * shows a block warning with the address from getVideoIpAddress when the player is an
 * IjkMediaPlayer. Every event returns false.
 */
package com.lorrorex.courser.view.player;

import com.lorrorex.courser.business.bury.BuryModel;
import com.lorrorex.courser.util.DateTimeUtils;
import com.lorrorex.courser.util.MyLogger;

import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

class PlayerInfoListener implements IMediaPlayer.OnInfoListener {
    final VideoPlayView playView;

    PlayerInfoListener(VideoPlayView playView) {
        this.playView = playView;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                // Buffering start opens a stall record with the wall-clock time and the
                // playback position.
                BuryModel.getInstance().initCaton().setCatonStartTime(DateTimeUtils.getCurrentTime());
                BuryModel.getInstance().initCaton().setCatonTime(this.playView.currentPosition + "");
                MyLogger.d("ijkmedia", String.format(Locale.getDefault(), "MEDIA_INFO_BUFFERING_START (%d , %d)", new Object[]{Integer.valueOf(what), Integer.valueOf(extra)}));
                this.playView.updateState(VideoPlayView.PlayState.Loading);
                if (this.playView.danmakuView != null && this.playView.danmakuView.isPrepared()) {
                    this.playView.danmakuView.pause();
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                // Buffering end sets the end time and commits the record opened at its start.
                BuryModel.getInstance().initCaton().setCatonEndTime(DateTimeUtils.getCurrentTime());
                BuryModel.getInstance().addCaton();
                MyLogger.d("ijkmedia", String.format(Locale.getDefault(), "MEDIA_INFO_BUFFERING_END (%d , %d)", new Object[]{Integer.valueOf(what), Integer.valueOf(extra)}));
                this.playView.updateState(VideoPlayView.PlayState.Playing);
                // After buffering, danmaku resume only if playback is still wanted, so a pause
                // made during the stall keeps them paused.
                if (this.playView.danmakuView != null && this.playView.danmakuView.isPrepared()) {
                    if (this.playView.wantPlay) {
                        this.playView.danmakuView.resume();
                        break;
                    }
                    this.playView.danmakuView.pause();
                }
                break;
            case 704:
                MyLogger.d("ijkmedia", String.format(Locale.getDefault(), "MEDIA_INFO_BUFFERING_HALT (%d , %d)", new Object[]{Integer.valueOf(what), Integer.valueOf(extra)}));
                // Only an IjkMediaPlayer can supply the address, so with any other player this
                // code is only logged.
                if (this.playView.mediaPlayer instanceof IjkMediaPlayer) {
                    this.playView.showBlockWarn(((IjkMediaPlayer) this.playView.mediaPlayer).getVideoIpAddress());
                    break;
                }
                break;
        }
        return false;
    }
}
