package com.lorrorex.libplayer.widget;

import android.view.ViewGroup;

/**
 * 播放控制条: the controls IjkVideoView shows over its video and keeps up to date.
 */
public interface MediaControllerView {

    /** Adds the controls to the given view. */
    void setAnchorView(ViewGroup view);

    void setMediaPlayer(MediaPlayerControl player);

    void setEnabled(boolean enabled);

    void show();

    void showWithTimeout(int timeout);

    void hide();

    boolean isShowing();

    /** Updates the play button and the progress from the player. */
    void refreshState();

    void showLoading();

    void hideLoading();

    void showError();

    void onComplete();

    /** Back to the start: play button and progress reset. */
    void resetPlayback();
}
