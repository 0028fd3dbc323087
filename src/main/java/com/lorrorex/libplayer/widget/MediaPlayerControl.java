package com.lorrorex.libplayer.widget;

/**
 * 播放控制: what a MediaControllerView asks of the player it controls. Times are in ms.
 */
public interface MediaPlayerControl {

    void start();

    void pause();

    int getDuration();

    int getCurrentPosition();

    void seekTo(int position);

    boolean isPlaying();

    /** Buffered part of the stream, 0 to 100. */
    int getBufferPercentage();

    boolean isPreparing();

    boolean isPaused();

    boolean isStopped();

    boolean isCompleted();

    /** Opens the current video again after an error. */
    void retry();
}
