/*
 * Finishes a seek on the main player. It hides the buffering progress and re-enables the seek bar.
 * When playback is wanted, it also reads the actual position and duration, updates the time
 * labels, reports the drag, resumes playback and moves the danmaku to the new position.
 */
package com.lorrorex.courser.view.player;

import android.view.View;

import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.ParamsUtil;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class SeekCompleteListener implements IMediaPlayer.OnSeekCompleteListener {
    final VideoPlayView playView;

    SeekCompleteListener(VideoPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        this.playView.setBufferProgressVisisibility(View.GONE);
        this.playView.seekBar.setCanTouch(true);
        // With wantPlay false, only the buffering view and the seek bar are reset, so a seek while
        // paused stays paused.
        if (this.playView.wantPlay) {
            this.playView.coverView.setVisibility(View.GONE);
            if (this.playView.mediaPlayer != null && this.playView.prepared) {
                try {
                    this.playView.currentPosition = this.playView.getPlayerCurrentPosition();
                    // dragCompleteTime records the position read back from the player. It sits
                    // alongside dragStartTime and dragEndTime, which the drag handlers set, for
                    // reportDragEvent.
                    this.playView.dragCompleteTime = this.playView.currentPosition;
                    this.playView.duration = this.playView.getPlayerDuration();
                } catch (Exception ex) {
                    if (MyLogger.isDebug) {
                        ex.printStackTrace();
                    }
                }
                this.playView.playDurationText.setText(ParamsUtil.millsecondsToStr(this.playView.currentPosition));
                this.playView.playingProgressText.setText(String.format("%s / %s", new Object[]{ParamsUtil.millsecondsToStr(this.playView.currentPosition), ParamsUtil.millsecondsToStr(this.playView.duration)}));
                this.playView.reportDragEvent();
                this.playView.resumePlayback();
            }
            if (this.playView.danmakuView != null && this.playView.danmakuView.isPrepared()) {
                this.playView.danmakuView.seekTo(Long.valueOf(this.playView.currentPosition));
                this.playView.danmakuView.resume();
            }
        }
    }
}
