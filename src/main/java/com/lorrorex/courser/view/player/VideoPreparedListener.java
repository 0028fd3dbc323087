/*
 * Runs when the media player is prepared. It starts playback, marks the view prepared, enables the
 * seek bar and controls, and hides buffering. If play is wanted, it moves to the resume position:
 * a signed-in, non-trial, non-replay viewing resumes from the course's saved watch_progress. Trial
 * videos show the trial-minutes tip, and other videos hide the trial overlay. Finally it sizes and
 * centers the surface and shows the total duration.
 */
package com.lorrorex.courser.view.player;

import android.view.View;
import android.widget.RelativeLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.ParamsUtil;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class VideoPreparedListener implements IMediaPlayer.OnPreparedListener {

    final VideoPlayView videoView;

    VideoPreparedListener(VideoPlayView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(IMediaPlayer player) {
        // Playback starts before the try block, so a failure in the UI updates below does not stop
        // the video.
        videoView.mediaPlayer.start();
        videoView.updateState(VideoPlayView.PlayState.Playing);

        try {
            videoView.prepared = true;
            videoView.seekBar.setCanTouch(true);

            videoView.trySeeBuyNowBtn.setEnabled(true);
            videoView.setLeftPlayBtnEnable(true);
            videoView.setBufferProgressVisisibility(View.GONE);
            if (videoView.seekBar.getMax() <= 0)
                ;

            if (videoView.wantPlay) {
                videoView.finishedPlay = false;
                if (!videoView.replayed
                        && SignInUser.getInstance().isSignIn()
                        && !videoView.isTrySee && null != videoView.selectedCourse) {
                    // watch_progress is multiplied by 1000 to get milliseconds: 95 becomes 95000.
                    videoView.currentPosition = videoView.selectedCourse.watch_progress * 1000;
                }
                // When the target differs from the player's position, it seeks, shows Loading and
                // locks the seek bar, which stays locked here. Otherwise it resumes at once.
                if (videoView.currentPosition != videoView.getPlayerCurrentPosition()) {
                    videoView.updateState(VideoPlayView.PlayState.Loading);
                    videoView.mediaPlayer.seekTo(videoView.currentPosition);
                    videoView.updateProgress();
                    videoView.seekBar.setCanTouch(false);
                } else {
                    videoView.resumePlayback();
                    videoView.updateState(VideoPlayView.PlayState.Playing);
                }
            }

            if (videoView.isTrySee) {
                // The tip shows the player's full duration, converted to minutes by
                // millSecondsToMin.
                videoView.trySeeTimesText.setText(String.format(videoView.getContext()
                        .getString(R.string.try_see_time_tips), String
                        .valueOf(ParamsUtil
                                .millSecondsToMin(videoView.mediaPlayer
                                        .getDuration()))));
                videoView.showTrySeeTips();
            } else {
                videoView.trySeeOverView.setVisibility(View.GONE);
            }

            // The layout params come from createVideoLayoutParams with the current full-screen
            // flag and are centered in the parent.
            RelativeLayout.LayoutParams layoutParams = videoView.createVideoLayoutParams(1,
                    videoView.fullScreen);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoView.surfaceView.setLayoutParams(layoutParams);

            videoView.fullDurationText.setText(ParamsUtil
                    .millsecondsToStr(videoView.getPlayerDuration()));
        } catch (Exception e) {
            if (MyLogger.isDebug)
                e.printStackTrace();
        }
    }
}
