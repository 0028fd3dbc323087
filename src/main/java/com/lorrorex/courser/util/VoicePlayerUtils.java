/*
 * Plays one local audio file at a time through a single shared MediaPlayer and reports completion
 * or errors to one registered listener. playVoice replaces any current player, records the start
 * time and starts playback. stopPlayVoice stops and releases the player and clears the state, and
 * the time getters read the timestamps these two methods set. The instance is created eagerly and
 * the player field is static, so all callers share one player.
 */
package com.lorrorex.courser.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.config.ServerConfig;

import java.io.File;

/**
 * 描述:[播放语音]、
 */
public class VoicePlayerUtils {
    private static VoicePlayerUtils instance = new VoicePlayerUtils();

    /**
     * Null means no player exists; after natural completion it stays non-null until stopPlayVoice
     * or the next playVoice.
     */
    static MediaPlayer mediaPlayer = null;
    private long startTime;
    /**
     * Set equal to startTime when playback starts and updated only by stopPlayVoice, so getEndTime
     * minus getStartTime is zero until a stop.
     */
    long endTime;

    boolean isPlaying = false;//播放状态是否正在播放
    private String filePath = "";//正在播放的文件的路径
    VoicePlayerListener voicePlayerListener = null;

    public interface VoicePlayerListener {
        // 播放完成回调
        void onVoicePlayerCompleted();
        void onVoicePlayerError(int playError);
    }

    public static VoicePlayerUtils getInstance() {
        return instance;
    }

    public void setVoicePlayerListener(VoicePlayerListener voicePlayerListener) {
        this.voicePlayerListener = voicePlayerListener;
    }

    /**
     * 停止播放
     */
    public void stopPlayVoice() {
        // stop() can throw IllegalStateException when the player is not in a stoppable state; the
        // finally block still releases it and clears the field, so the next playVoice builds a
        // fresh player.
        if (mediaPlayer != null) {
            try {
                endTime = System.currentTimeMillis();
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                if (ServerConfig.loggingEnabled) {
                    e.printStackTrace();
                }
                if (voicePlayerListener != null) {
                    voicePlayerListener.onVoicePlayerError(0);
                }
            } finally {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        isPlaying = false;
        filePath = "";
    }

    /**
     * 播放语音文件
     * @param filePath 音频文件路径
     */
    public void playVoice(String filePath) {
        File file = new File(filePath);
        // A missing file returns silently with no listener call, and any current player keeps
        // running.
        if (!file.exists()) {
            return;
        }
        this.filePath = filePath;
        AudioManager audioManager = (AudioManager) CourserApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        if (mediaPlayer != null) {
            // The old player is released without stop(), then replaced by a new instance.
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
        // Sound goes to the ringtone stream with speakerphone on, so its volume follows the ring
        // volume.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        try {
            mediaPlayer.setDataSource(filePath);
            // prepare() is synchronous, so start() below only runs once the source is loaded; a
            // failure here skips isPlaying and start and reports error code 0, although filePath
            // has already been set.
            mediaPlayer.prepare();

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
            public  void onCompletion(MediaPlayer mediaPlayer) {
                    // 播放结束回调
                    isPlaying = false;
                    // Completion clears only the flag; the player stays allocated and filePath
                    // keeps its value.
                    if (voicePlayerListener != null) voicePlayerListener.onVoicePlayerCompleted();
                }
            });
            isPlaying = true;
            startTime = System.currentTimeMillis();
            endTime=startTime;
            mediaPlayer.start();
        } catch (Exception e) {
            if (voicePlayerListener != null) voicePlayerListener.onVoicePlayerError(0);
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public long getCurrentPlayingTime() {
        // Measured from startTime, so it keeps growing after playback ends; before any playback
        // startTime is 0 and the result is the full current epoch time in milliseconds.
        return System.currentTimeMillis() - startTime;
    }


    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
