/*
 * MediaPlayer completion callback that hands control to VoicePlayer.onPlaybackFinished; the
 * MediaPlayer argument itself is not used.
 */
package com.lorrorex.courser.chat;

import android.media.MediaPlayer;

/**
 * 语音播放完：通知并释放播放器
 */
final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoicePlayer player;

    PlaybackCompletionListener(VoicePlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.onPlaybackFinished();
    }
}
