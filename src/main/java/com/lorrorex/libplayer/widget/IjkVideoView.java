/*
 * Wraps an IMediaPlayer behind MediaPlayerControl so a MediaControllerView can drive playback on a
 * child SurfaceView. Two ints track playback: currentState is what the player has reached, and
 * targetState is what the caller last asked for, so a start() made during preparation is carried
 * out by the prepared callback. setVideoPath leads to openVideo, which releases any old player,
 * builds a new one, wires the private listeners and calls prepareAsync. The surface callbacks
 * attach or detach the display as the surface comes and goes.
 */
package com.lorrorex.libplayer.widget;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频播放视图: plays one video path on a surface with an IMediaPlayer from its PlayerFactory,
 * keeps the playback state, and drives an optional MediaControllerView. The listeners set here
 * hear the player's events after the view has handled them.
 */
public class IjkVideoView extends FrameLayout implements MediaPlayerControl {

    /**
     * 播放器工厂: supplies the player for each video. createMediaPlayer() is what the view asks;
     * by default it hands on to createPlayer(), which makes an IjkMediaPlayer.
     */
    public abstract static class PlayerFactory {
        /**
         * This is the method the view calls, so a subclass may override it to wrap or replace
         * createPlayer(); a null result makes the view fall back to a new IjkMediaPlayer.
         */
        protected IMediaPlayer createMediaPlayer() {
            return createPlayer();
        }

        protected IMediaPlayer createPlayer() {
            return new IjkMediaPlayer();
        }
    }

    /**
     * isInPlaybackState treats ERROR, IDLE and PREPARING as having no usable player and every
     * other value as playable.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;
    private static final int STATE_STOPPED = 6;

    private final SurfaceView surfaceView;
    /**
     * Holds the live surface, or null from surfaceDestroyed until the next surfaceCreated;
     * openVideo attaches it only when it is non-null.
     */
    private SurfaceHolder surfaceHolder;
    private IMediaPlayer mediaPlayer;
    private PlayerFactory playerFactory;
    private MediaControllerView controller;
    private String videoPath;
    /**
     * currentState is where the player is; targetState is read by onPrepared to decide whether to
     * start.
     */
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private int bufferPercentage;
    /**
     * Position in ms to seek to once prepared; 0 means no pending seek.
     */
    private int seekWhenPrepared;
    /**
     * Kept across players so that openVideo applies the mute to each new one.
     */
    private boolean muted;
    private boolean cancelOnTouch;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnErrorListener onErrorListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Kept so that a player created after the surface exists can still be given it in
                // openVideo.
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    // The player is left without a display until surfaceCreated hands it the new
                    // holder; it is not paused here.
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
    }

    public void setPlayerAgent(PlayerFactory factory) {
        playerFactory = factory;
    }

    public void setMediaController(MediaControllerView view) {
        if (controller != null) {
            controller.hide();
        }
        controller = view;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
            // The controls start enabled only if a player is already past preparation, and they
            // start hidden either way.
            controller.setEnabled(isInPlaybackState());
            controller.hide();
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    /** When set, touches are left to the views behind instead of showing or hiding the controls. */
    public void setCancelOnTouch(boolean cancel) {
        cancelOnTouch = cancel;
    }

    /** 1 mutes the sound, 0 turns it back on. */
    public void setPlayerAudioMute(int mute) {
        // Any value other than 1 unmutes, so 2 acts like 0. With no player yet, only the flag is
        // stored.
        muted = mute == 1;
        if (mediaPlayer != null) {
            float volume = muted ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public void setVideoPath(String path) {
        videoPath = path;
        // A new path drops any seek left pending for the previous one.
        seekWhenPrepared = 0;
        openVideo();
    }

    private void openVideo() {
        // With a null or empty path nothing is opened, and any old player is kept.
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        // release(false) keeps targetState, so a start() made earlier still plays the new video
        // once it is prepared.
        release(false);
        // Without a factory, or when the factory returns null, a plain IjkMediaPlayer is used, so
        // mediaPlayer is non-null from here on.
        IMediaPlayer player = playerFactory != null ? playerFactory.createMediaPlayer() : new IjkMediaPlayer();
        if (player == null) {
            player = new IjkMediaPlayer();
        }
        mediaPlayer = player;
        bufferPercentage = 0;
        // The listeners are set before prepareAsync, so the prepared or error event reaches this
        // view.
        player.setOnPreparedListener(preparedListener);
        player.setOnCompletionListener(completionListener);
        player.setOnInfoListener(infoListener);
        player.setOnErrorListener(errorListener);
        player.setOnBufferingUpdateListener(bufferingListener);
        try {
            player.setDataSource(videoPath);
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setScreenOnWhilePlaying(true);
            if (muted) {
                player.setVolume(0f, 0f);
            }
            // Preparation runs in the background; onPrepared or onError below moves currentState
            // on from PREPARING.
            player.prepareAsync();
            currentState = STATE_PREPARING;
            if (controller != null) {
                controller.showLoading();
                controller.setEnabled(false);
            }
        } catch (Exception e) {
            // When setDataSource or a later setup step throws, both states become ERROR. The same
            // errorListener then runs, so the controller and the caller's listener react as they
            // would to a player error.
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorListener.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /** Releases the player; with clearTargetState the wish to play is dropped too. */
    public void release(boolean clearTargetState) {
        // With no player, nothing changes, the states included.
        if (mediaPlayer != null) {
            IMediaPlayer player = mediaPlayer;
            // Cleared first, so isInPlaybackState and the surface callbacks stop reaching the
            // player being torn down.
            mediaPlayer = null;
            player.reset();
            player.release();
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    @Override
    public void start() {
        // In PREPARED, PLAYING, PAUSED, COMPLETED or STOPPED the player starts directly.
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        } else if (currentState == STATE_IDLE || currentState == STATE_STOPPED) {
            // 播放器已释放: 重新打开
            targetState = STATE_PLAYING;
            // From IDLE or STOPPED a new player is opened and onPrepared starts it. In PREPARING
            // or ERROR nothing is opened; only the wish to play is recorded below.
            openVideo();
        }
        targetState = STATE_PLAYING;
        if (controller != null) {
            controller.refreshState();
        }
    }

    @Override
    public void pause() {
        // The player is paused only while it is really playing. Otherwise only targetState
        // changes, which keeps a preparing player from starting in onPrepared.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
        if (controller != null) {
            controller.refreshState();
        }
    }

    @Override
    public int getDuration() {
        // Returns -1 while the duration is unknown; the player's long value is narrowed to int.
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int position) {
        // Seeks at once and drops any pending seek when possible; otherwise it remembers the
        // position for onPrepared, which applies it before starting.
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(position);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = position;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mediaPlayer != null ? bufferPercentage : 0;
    }

    @Override
    public boolean isPreparing() {
        return currentState == STATE_PREPARING;
    }

    @Override
    public boolean isPaused() {
        return currentState == STATE_PAUSED;
    }

    @Override
    public boolean isStopped() {
        return currentState == STATE_STOPPED;
    }

    @Override
    public boolean isCompleted() {
        return currentState == STATE_COMPLETED;
    }

    @Override
    public void retry() {
        // Always builds a new player from the current path, since openVideo releases any existing
        // one first.
        targetState = STATE_PLAYING;
        openVideo();
    }

    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event to the views beneath.
        if (cancelOnTouch) {
            return false;
        }
        // Toggles the controls on ACTION_DOWN only once the player is usable; the event is
        // consumed even when nothing toggles.
        if (event.getAction() == MotionEvent.ACTION_DOWN && controller != null && isInPlaybackState()) {
            if (controller.isShowing()) {
                controller.hide();
            } else {
                controller.show();
            }
        }
        return true;
    }

    private final IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // PREPARED is set before the caller's listener runs, so start() or seekTo() called
            // from that listener already take effect.
            currentState = STATE_PREPARED;
            if (controller != null) {
                controller.hideLoading();
                controller.setEnabled(true);
            }
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            // seekTo now finds a playback state, so it seeks and clears the pending value.
            if (seekWhenPrepared != 0) {
                seekTo(seekWhenPrepared);
            }
            // Starts only if start() was asked for before or during preparation; otherwise the
            // video waits, prepared, with the controls enabled.
            if (targetState == STATE_PLAYING) {
                start();
                if (controller != null) {
                    controller.show();
                }
            }
        }
    };

    private final IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            // COMPLETED counts as a playback state, so a later start() calls the player's start
            // directly without reopening.
            currentState = STATE_COMPLETED;
            targetState = STATE_COMPLETED;
            if (controller != null) {
                controller.onComplete();
                controller.resetPlayback();
            }
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            if (controller != null) {
                // Buffering during playback shows or hides the loading indicator; other info codes
                // only reach the caller's listener.
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    controller.showLoading();
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    controller.hideLoading();
                }
            }
            // The event counts as handled only if the caller's listener returns true; with none
            // set, the result is false.
            return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // In ERROR, isInPlaybackState is false and start() neither plays nor reopens, so
            // retry() is the way back.
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (controller != null) {
                controller.hideLoading();
                controller.hide();
                controller.showError();
            }
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            // Stored as reported and read back by getBufferPercentage while a player exists.
            bufferPercentage = percent;
        }
    };
}
