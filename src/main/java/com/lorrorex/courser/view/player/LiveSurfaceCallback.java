/*
 * Links the live player to the life of its surface. When the surface is created, it stores the
 * holder and attaches it to any existing player. It then restarts playback only when playing,
 * prepared and resumeOnStart all hold; otherwise it reattaches the player listeners. With no
 * player, it prepares one if a live URL is set. When the surface is destroyed, it pauses any
 * existing player, clears playing and detaches the display.
 */
package com.lorrorex.courser.view.player;

import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.lorrorex.courser.util.MyLogger;

class LiveSurfaceCallback implements SurfaceHolder.Callback {

    final LivePlayView liveView;

    LiveSurfaceCallback(LivePlayView liveView) {
        this.liveView = liveView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        liveView.autoPlay = true;
        liveView.surfaceHolder = holder;
        if (null != liveView.player) {
            liveView.player.setDisplay(holder);
        }

        // Any exception from restarting, attaching or preparing is caught and printed only in
        // debug builds, so it does not propagate out of the callback.
        try {
            if (null != liveView.player) {
                if (liveView.playing && liveView.prepared && liveView.resumeOnStart) {
                    liveView.startPlayback();
                } else {
                    liveView.attachPlayerListeners();
                }
            } else {
                if (!TextUtils.isEmpty(liveView.liveUrl)){
                    liveView.preparePlayer();
                }
            }
        } catch (Exception e) {
            if (MyLogger.isDebug) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        holder.setFixedSize(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        liveView.autoPlay = false;
        // With no player, the view returns to Init. With a player, it is paused and its display
        // cleared so it stops drawing into the destroyed surface.
        if (null == liveView.player) {
            liveView.applyPlaybackState(LivePlayView.PlaybackState.Init);
        } else {
            liveView.applyPlaybackState(LivePlayView.PlaybackState.Pause);
            liveView.pausePlayer();
            liveView.playing = false;
            if (null != liveView.player) {
                liveView.player.setDisplay(null);
            }
        }
    }
}
