/*
 * Reacts to ijkplayer info events for the live view. Buffering start and end switch the view
 * between Loading and Playing and bracket a caton entry in BuryModel with start and end times. The
 * numeric codes 705, 704 and 706 lead to switching to another URL, showing halt feedback with the
 * server IP, or showing a line hint. Every code, handled or not, is reported back to the player as
 * handled.
 */
package com.lorrorex.courser.view.player;

import com.lorrorex.courser.business.bury.BuryModel;
import com.lorrorex.courser.util.DateTimeUtils;
import com.lorrorex.courser.util.MyLogger;

import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

class LiveInfoListener implements IMediaPlayer.OnInfoListener {

    final LivePlayView playView;

    LiveInfoListener(LivePlayView playView) {
        this.playView = playView;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                MyLogger.d("ijkmedia", String.format(Locale.getDefault(), "MEDIA_INFO_BUFFERING_START (%d , %d)", what, extra));
                // bufferingStartTime is overwritten with the current time at every buffering start.
                playView.bufferingStartTime = DateTimeUtils.getCurrentTime();
                // Caton start data is only recorded when a player exists and is prepared. A
                // buffering start before preparation still switches the view to Loading.
                if (playView.player != null && playView.prepared) {
                    BuryModel.getInstance().initCaton().setCatonStartTime(DateTimeUtils.getCurrentTime());
                    // The playback position is stored as a string in the caton entry.
                    BuryModel.getInstance().initCaton().setCatonTime(String.valueOf(playView.player.getCurrentPosition()));
                }
                playView.applyPlaybackState(LivePlayView.PlaybackState.Loading);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                MyLogger.d("ijkmedia", String.format(Locale.getDefault(), "MEDIA_INFO_BUFFERING_END (%d , %d)", what, extra));
                BuryModel.getInstance().initCaton().setCatonEndTime(DateTimeUtils.getCurrentTime());
                BuryModel.getInstance().addCaton();
                playView.applyPlaybackState(LivePlayView.PlaybackState.Playing);
                break;
            case 705:
                // switch to another url unless the player is already prepared
                if (!playView.prepared) {
                    // In full screen the URL popup is shown as well, before the switch.
                    if (playView.fullScreen) {
                        playView.showUrlPopup();
                    }
                    playView.switchToNextUrl();
                } else {
                    MyLogger.d(LivePlayView.TAG, "player is prepare , do not auto change live url.");
                }
                break;
            case 704:
                MyLogger.d("ijkmedia", String.format(Locale.getDefault(), "MEDIA_INFO_BUFFERING_HALT (%d , %d)", what, extra));
                // Only an IjkMediaPlayer offers getVideoIpAddress, so other player types get no
                // halt feedback.
                if (playView.player instanceof IjkMediaPlayer) {
                    String ip = ((IjkMediaPlayer) playView.player).getVideoIpAddress();
                    playView.showHaltFeedback(ip);
                }
                break;
            case 706:
                playView.showLineHint();
                break;
        }
        return true;
    }
}
