/*
 * Turns gestures on the player surface into playback actions. A double tap toggles play and pause,
 * a single tap toggles the controls, and drags seek or change the volume. onDown resets the
 * per-gesture state that onScroll and playView's seek and volume handling read. Taps and downs are
 * ignored once a trial playback has finished.
 */
package com.lorrorex.courser.view.player;

import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lorrorex.courser.util.MyLogger;

class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Set to -1 before a direction is chosen, 0 for seeking and 1 for volume, and reset in onDown.
     */
    private int lastScrollDirection = -1;
    final VideoPlayView playView;

    PlayerGestureListener(VideoPlayView playView) {
        this.playView = playView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (!this.playView.isTrySee || !this.playView.finishedPlay) {
            try {
                // A paused player resumes only if playback has not finished, so a double tap does
                // not restart a completed video.
                if (!(this.playView.mediaPlayer == null || !this.playView.prepared)) {
                    if (this.playView.mediaPlayer.isPlaying()) {
                        this.playView.pausePlayback();
                    } else if (!this.playView.finishedPlay) {
                        this.playView.wantPlay = true;
                        this.playView.playOrResume();
                    }
                }
            } catch (Exception ex) {
                if (MyLogger.isDebug) {
                    ex.printStackTrace();
                }
            }
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (!this.playView.isTrySee || !this.playView.finishedPlay) {
            this.playView.toggleControlBar();
            this.playView.hideBlockWarn();
        }
        return true;
    }

    // Horizontal drags seek, vertical drags change the volume; the first direction wins for the gesture.
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (this.playView.centerPlayButton.getVisibility() != View.VISIBLE) {
            // Uses the total offset from the first event, not the per-step distances. Nothing
            // happens until dragThreshold is passed.
            float dy = e2.getY() - e1.getY();
            float dx = e2.getX() - e1.getX();
            if (Math.abs(dx) > Math.abs(dy)) {
                // Once a gesture has locked to volume, a later mostly-horizontal move is ignored.
                // A drag that starts vertical and bends sideways keeps changing the volume, and
                // the reverse also holds.
                if (Math.abs(dx) > VideoPlayView.dragThreshold && this.lastScrollDirection != 1) {
                    this.playView.onSeekGesture(dx);
                    this.lastScrollDirection = 0;
                }
            } else if (Math.abs(dy) > VideoPlayView.dragThreshold && this.lastScrollDirection != 0) {
                this.playView.onVolumeGesture(dy);
                this.lastScrollDirection = 1;
            }
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // After a finished trial, the down is consumed without preparing a drag.
        if (this.playView.isTrySee && this.playView.finishedPlay) {
            return true;
        }
        // Marks a drag as pending and records where it started, with seekTarget reset to -1, for
        // the seek code in playView.
        this.playView.dragPending = true;
        this.playView.dragStartTime = this.playView.currentPosition;
        this.lastScrollDirection = -1;
        this.playView.seekTarget = -1;
        // Volume drags are measured from this starting level.
        this.playView.startVolume = this.playView.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return super.onDown(e);
    }
}
