/*
 * Refreshes playback progress for every message it receives, whatever its what value. It reads
 * position and duration from the player, keeps the furthest position reached and updates the UI.
 * For non-trial videos it also checks the ending guide, and when the video id is positive it sets
 * the hot-point total duration and posts a VideoPlayProgressEvent on the EventBus. It returns
 * early when the player is missing, not prepared, finished or not playing.
 */
package com.lorrorex.courser.view.player;

import android.os.Handler;
import android.os.Message;

import com.lorrorex.courser.bean.VideoPlayProgressEvent;
import com.lorrorex.courser.util.MyLogger;

import de.greenrobot.event.EventBus;

class ProgressHandler extends Handler {

    final VideoPlayView videoView;

    ProgressHandler(VideoPlayView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            // Any exception from these checks is caught and this update is skipped.
            if (videoView.mediaPlayer == null || !videoView.prepared || videoView.finishedPlay)
                return;
            if (!videoView.mediaPlayer.isPlaying())
                return;
        } catch (Exception e) {
            if (MyLogger.isDebug)
                e.printStackTrace();
            return;
        }

        try {
            // If reading the player fails, the previous position and duration stay and the update
            // still continues.
            videoView.currentPosition = videoView.getPlayerCurrentPosition();
            videoView.duration = videoView.getPlayerDuration();
        } catch (Exception e) {
            if (MyLogger.isDebug)
                e.printStackTrace();
        }
        // maxPlayed only grows. For example, with a maximum of 30000 and a position of 12000 after
        // seeking back, it stays 30000.
        videoView.maxPlayed = videoView.maxPlayed < videoView.currentPosition ? videoView.currentPosition : videoView.maxPlayed;
        videoView.updateProgress();

        // Trial videos stop after the UI update, so they get no guide check or progress event.
        if (videoView.isTrySee)
            return;
        videoView.onVideoEndingGuide(false);
        if (videoView.videoId<=0)
            return;

        videoView.hotPointParent.setTotalDuration(videoView.duration);

        if (MyLogger.isDebug)
            MyLogger.d("Main Progress", String.format("id = %d progress = %d", videoView.videoId, videoView.currentPosition));
        EventBus.getDefault().post(VideoPlayProgressEvent.build(videoView.videoId, videoView.currentPosition));
    }
}
