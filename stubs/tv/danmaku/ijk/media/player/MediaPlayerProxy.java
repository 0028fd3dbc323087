/*
 * Stand-in for ijkplayer (tv.danmaku.ijk.media.player), which no registry here serves.
 * A player that hands every call on to the player it wraps.
 */
package tv.danmaku.ijk.media.player;

import android.view.SurfaceHolder;

import java.io.IOException;

public class MediaPlayerProxy implements IMediaPlayer {

    protected final IMediaPlayer backend;

    public MediaPlayerProxy(IMediaPlayer backend) {
        this.backend = backend;
    }

    public IMediaPlayer getInternalMediaPlayer() {
        return backend;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        backend.setDisplay(holder);
    }


    @Override
    public void setDataSource(String path) throws IOException {
        backend.setDataSource(path);
    }


    @Override
    public void prepareAsync() {
        backend.prepareAsync();
    }

    @Override
    public void start() {
        backend.start();
    }

    @Override
    public void stop() {
        backend.stop();
    }

    @Override
    public void pause() {
        backend.pause();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        backend.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoWidth() {
        return backend.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return backend.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        return backend.isPlaying();
    }

    @Override
    public void seekTo(long msec) {
        backend.seekTo(msec);
    }

    @Override
    public long getCurrentPosition() {
        return backend.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return backend.getDuration();
    }

    @Override
    public void release() {
        backend.release();
    }

    @Override
    public void reset() {
        backend.reset();
    }

    @Override
    public void setVolume(float left, float right) {
        backend.setVolume(left, right);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        backend.setAudioStreamType(streamType);
    }

    @Override
    public void setSpeed(float speed) {
        backend.setSpeed(speed);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        // The listener is handed on as given, so callbacks receive the wrapped player as mp rather
        // than this proxy, unlike ijkplayer's proxy, which wraps each listener to pass itself; the
        // same holds for every listener setter below.
        backend.setOnPreparedListener(listener);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        backend.setOnCompletionListener(listener);
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        backend.setOnBufferingUpdateListener(listener);
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        backend.setOnSeekCompleteListener(listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        backend.setOnVideoSizeChangedListener(listener);
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        backend.setOnErrorListener(listener);
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        backend.setOnInfoListener(listener);
    }
}
