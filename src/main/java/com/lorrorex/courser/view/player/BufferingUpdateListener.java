/*
 * Shows how much of the video has buffered by passing the player's buffering percentage to the
 * owning video view's seek bar as its secondary progress.
 */
package com.lorrorex.courser.view.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class BufferingUpdateListener implements IMediaPlayer.OnBufferingUpdateListener {

    final VideoPlayView videoView;

    BufferingUpdateListener(VideoPlayView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        // The percent is passed unchanged, so it is drawn relative to whatever maximum the seek
        // bar has.
        videoView.seekBar.setSecondaryProgress(percent);
    }
}
