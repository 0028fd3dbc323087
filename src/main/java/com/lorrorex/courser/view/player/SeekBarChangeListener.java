/*
 * Drives seeking from the seek bar. A drag start pauses the danmaku and records the start
 * position, progress changes turn the bar value into a time preview, and release seeks the player
 * to that time. The seek bar stays untouchable until SeekCompleteListener re-enables it.
 */
package com.lorrorex.courser.view.player;

import android.view.View;
import android.widget.SeekBar;

import com.lorrorex.courser.util.MyLogger;

class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    final VideoPlayView playView;
    /**
     * Target time in milliseconds, computed in onProgressChanged and read on release.
     */
    int seekProgress = 0;

    SeekBarChangeListener(VideoPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.playView.endingGuideBlocked = false;
        if (this.playView.mediaPlayer != null) {
            // An unprepared player is started or resumed instead of seeked.
            if (this.playView.mediaPlayer == null || !this.playView.prepared) {
                this.playView.playOrResume();
                return;
            }
            this.playView.currentPosition = this.seekProgress;
            try {
                this.playView.mediaPlayer.seekTo(this.playView.currentPosition);
                this.playView.dragEndTime = this.playView.currentPosition;
            } catch (Exception ex) {
                if (MyLogger.isDebug) {
                    ex.printStackTrace();
                }
            }
            this.playView.seekBar.setCanTouch(false);
            // The loading state shows only when playback should continue after the seek.
            if (this.playView.wantPlay) {
                this.playView.updateState(VideoPlayView.PlayState.Loading);
            }
            this.playView.showPlayBackState(this.playView.currentPosition);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.playView.endingGuideBlocked = true;
        this.playView.dragPending = true;
        if (this.playView.danmakuView != null && this.playView.danmakuView.isPrepared()) {
            this.playView.danmakuView.pause();
        }
        this.playView.dragStartTime = this.playView.currentPosition;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (this.playView.mediaPlayer != null) {
            if (fromUser && this.playView.prepared) {
                try {
                    // Widening to long keeps duration times progress from overflowing int. A
                    // 7,200,000 ms video at progress 500 of max 1000 gives 3.6 billion before
                    // division, then 3,600,000 ms.
                    this.seekProgress = (int) (((long) this.playView.getPlayerDuration() * progress) / seekBar.getMax());
                    this.playView.hotPointParent.setCurrTime(this.seekProgress);
                    this.playView.showPlayBackState(this.seekProgress);
                } catch (Exception ex) {
                    if (MyLogger.isDebug) {
                        ex.printStackTrace();
                    }
                }
                // Each move by the user reschedules hiding of the visible controls.
                if (this.playView.controlBar.getVisibility() == View.VISIBLE) {
                    this.playView.scheduleHideControls();
                }
            }
        }
    }
}
