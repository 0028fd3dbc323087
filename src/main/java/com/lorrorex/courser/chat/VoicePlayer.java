/*
 * Plays one voice clip at a time from a local file through a shared MediaPlayer. It posts a
 * VoicePlayCompletedEvent carrying the clip's path when playback ends or fails to start. mPlaying
 * and mCurrentPath describe the current clip and are reset on stop, so isPlayingPath can tell
 * which clip is active.
 */
package com.lorrorex.courser.chat;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.bean.VoicePlayCompletedEvent;
import com.lorrorex.courser.config.ServerConfig;

import de.greenrobot.event.EventBus;

import java.io.File;

public class VoicePlayer {
    private static VoicePlayer sInstance = new VoicePlayer();
    private boolean mPlaying = false;
    private String mCurrentPath = "";

    public static VoicePlayer getInstance() {
        return sInstance;
    }

    static MediaPlayer mPlayer = null;


    final void notifyPlaybackCompleted() {
        EventBus.getDefault().post(VoicePlayCompletedEvent.build(mCurrentPath));
    }

    /**
     * The event is posted before stopping because stopPlayback clears mCurrentPath, which the
     * event reads.
     */
    public void onPlaybackFinished() {
        notifyPlaybackCompleted();
        stopPlayback();
    }

    public void stopPlayback() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
                mPlayer.release();
            } catch (IllegalStateException e) {
                if (ServerConfig.loggingEnabled) {
                    e.printStackTrace();
                }
            }
        }
        mPlaying = false;
        mCurrentPath = "";
    }

    public void play(String filePath) {
        // A missing file is ignored: no player is created and no event is posted.
        if (new File(filePath).exists()) {
            mCurrentPath = filePath;
            AudioManager audioManager = (AudioManager) CourserApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            mPlayer = new MediaPlayer();
            // Routes audio to the speaker on the ring stream.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            mPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            try {
                mPlayer.setDataSource(filePath);
                mPlayer.prepare();
                mPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
                mPlaying = true;
                mPlayer.start();
            } catch (Exception e) {
                if (ServerConfig.loggingEnabled) {
                    e.printStackTrace();
                }
                // On failure, listeners still get the completion event for this path before the
                // state is cleared.
                notifyPlaybackCompleted();
                mPlayer.release();
                mPlaying = false;
                mCurrentPath = "";
            }
        }
    }

    /**
     * True only while playing and when identify equals the current path; a null identify gives
     * false.
     */
    public boolean isPlayingPath(Object identify) {
        return mPlaying && (identify != null) && (mCurrentPath.equals(identify));
    }

    public boolean isPlaying() {
        return mPlaying;
    }
}
