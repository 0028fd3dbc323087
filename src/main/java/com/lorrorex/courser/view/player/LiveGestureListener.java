/*
 * Turns touch gestures on the live player into playback actions. A double tap pauses or resumes,
 * and a confirmed single tap toggles the controls and hides the halt feedback. A vertical drag
 * changes the volume. Each gesture starts with onDown, which clears the axis lock and records the
 * current music stream volume in playView.startVolume before that gesture's scroll events arrive.
 */
package com.lorrorex.courser.view.player;

import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lorrorex.courser.util.MyLogger;

class LiveGestureListener extends GestureDetector.SimpleOnGestureListener {

    final LivePlayView playView;
    // 记录上一个滑动动作是左右滑动还是上下滑动.水平为0, 垂直为1
    private int scrollAxis = -1;

    LiveGestureListener(LivePlayView view) {
        super();
        playView = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        try {
            // A double tap on a paused player restarts it only when resumeAfterPrepare is clear.
            // While that flag is set, the tap does nothing.
            if (playView.player != null && playView.prepared) {
                if (playView.player.isPlaying()) {
                    playView.pausePlayback();
                } else if (playView.prepared && !playView.resumeAfterPrepare) {
                    playView.playing = true;
                    playView.startPlayback();
                }
            }
        } catch (Exception e1) {
            // Any exception from the player is swallowed, so the gesture is still consumed. The
            // stack trace is printed only when MyLogger.isDebug is on.
            if (MyLogger.isDebug) {
                e1.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        playView.toggleControls();
        playView.hideHaltFeedback();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // Offsets are measured from the gesture's first down event, not from the previous scroll
        // step, so they keep growing during the drag. For example, a down at y=500 and a move to
        // y=380 give offsetY = -120.
        float offsetY = e2.getY() - e1.getY();
        float offsetX = e2.getX() - e1.getX();

        // The first axis whose offset passes dragThreshold locks the gesture to that axis until the
        // next onDown. A horizontal lock only blocks volume changes.
        if (Math.abs(offsetX) > Math.abs(offsetY)) {
            if (Math.abs(offsetX) > LivePlayView.dragThreshold
                    && this.scrollAxis != 1) {
                this.scrollAxis = 0;
            }
        } else {
            // 上下滑动
            if (Math.abs(offsetY) > LivePlayView.dragThreshold
                    && this.scrollAxis != 0) {
                // Each scroll event passes the whole offset since the down event, not the step
                // since the last event.
                playView.adjustVolumeByGesture(offsetY);
                this.scrollAxis = 1;
            }
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        this.scrollAxis = -1;
        // Snapshot taken per gesture, so each drag adjusts volume from the level it had when the
        // finger went down.
        playView.startVolume = playView.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return super.onDown(e);
    }

}
