/*
 * Links the video player to the life of its surface. When the surface is created, it stores the
 * holder, marks the view attached and attaches any existing player. A prepared player resumes only
 * when play is wanted and no local file is used; a player that is not yet prepared gets its
 * listeners bound. When the surface is destroyed, it marks the view detached. If a player exists,
 * it then shows Pause, pauses through pauseAndRecord, clears wantPlay and detaches the display.
 */
package com.lorrorex.courser.view.player;

import android.view.SurfaceHolder;

import com.lorrorex.courser.util.MyLogger;

class VideoSurfaceCallback implements SurfaceHolder.Callback {

    final VideoPlayView videoView;

    VideoSurfaceCallback(VideoPlayView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        videoView.surfaceHolder = holder;
        videoView. viewAttached = true;
        if (null != videoView.mediaPlayer) {
            videoView.mediaPlayer.setDisplay(holder);
        }

        // Exceptions here are only printed in debug builds, so the log line below still runs.
        try {
            if (null != videoView.mediaPlayer) {
                if (videoView.prepared) {
                    if (videoView.wantPlay && !videoView.hasLocalFile())
                        videoView.resumePlayback();
                } else {
                    videoView. bindPlayerListeners();
                }
            }
        } catch (Exception e) {
            if (MyLogger.isDebug)
                e.printStackTrace();
        }

        MyLogger.i(VideoPlayView.TAG, "surface created");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        holder.setFixedSize(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        videoView. viewAttached = false;
        if (null == videoView.mediaPlayer) {
            videoView. updateState(VideoPlayView.PlayState.Init);
        } else {
            videoView.updateState(VideoPlayView.PlayState.Pause);
            videoView.pauseAndRecord();
            // With wantPlay cleared, the next surfaceCreated does not resume playback.
            videoView.wantPlay = false;
            if (null != videoView.mediaPlayer) {
                videoView.mediaPlayer.setDisplay(null);
            }
        }
    }

}
