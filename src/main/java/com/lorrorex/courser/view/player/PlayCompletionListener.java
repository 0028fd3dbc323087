/*
 * Decides what happens when main video playback reaches its end. A trial view ends the session and
 * shows the trial-over screen. A real end, judged by a null context, connectivity, a local file or
 * a position within two seconds of the duration, runs the ending flow, and anything else is
 * treated as a playback error. The ending flow finishes, moves to the next video or replays from
 * the start, depending on playCompletedListener.
 */
package com.lorrorex.courser.view.player;

import android.view.View;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.bean.VideoPlayProgressEvent;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class PlayCompletionListener implements IMediaPlayer.OnCompletionListener {
    final VideoPlayView playView;

    PlayCompletionListener(VideoPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (MyLogger.isDebug) {
            MyLogger.e(VideoPlayView.TAG, "onCompletion duration=" + this.playView.duration + " currentPosition=" + this.playView.currentPosition);
        }
        // For trial playback, the player is released and position and duration are reset to zero
        // so the progress display clears.
        if (this.playView.isTrySee) {
            this.playView.finishedPlay = true;
            this.playView.wantPlay = false;
            this.playView.trySeeOverView.setVisibility(View.VISIBLE);
            this.playView.extBarsView.setVisibility(View.GONE);
            this.playView.trySeeTipsView.setVisibility(View.GONE);
            this.playView.releasePlayer();
            this.playView.currentPosition = 0;
            this.playView.duration = 0;
            this.playView.updateProgress();
            this.playView.updateState(VideoPlayView.PlayState.Finished);
            this.playView.centerPlayButton.setVisibility(View.GONE);
            if (this.playView.fullScreen) {
                this.playView.titleBar.setVisibility(View.VISIBLE);
            }
            // Only unbought courses send an analytics event. Diamond price is checked before video
            // price, so a course with both reports only LZFreeEnd.
            if (this.playView.selectedCourse != null && !this.playView.selectedCourse.bought) {
                if (this.playView.selectedCourse.real_diamond_price > 0) {
                    CourserApplication.getAnalytics().onEvent("LZFreeEnd");
                    return;
                } else if (this.playView.selectedCourse.video_price > 0) {
                    CourserApplication.getAnalytics().onEvent("LBFreeEnd");
                    return;
                } else {
                    return;
                }
            }
            return;
        }else if (this.playView.getContext() == null || NetworkUtils.isConnected(this.playView.getContext()) || this.playView.hasLocalFile() || this.playView.currentPosition + 2000 >= this.playView.duration) {
            this.playView.onVideoEndingGuide(true);
            this.playView.accumulatePlayTime();
            this.playView.stopHeartbeat();
            // With no listener or no next video, playback is finished: maxPlayed is set to the
            // full duration and the seek bar stays touchable.
            if (this.playView.playCompletedListener == null || !this.playView.playCompletedListener.hasNext()) {
                this.playView.finishedPlay = true;
                this.playView.wantPlay = false;
                this.playView.currentPosition = 0;
                this.playView.maxPlayed = this.playView.duration;
                this.playView.setProgress(0);
                this.playView.seekBar.setCanTouch(true);
                this.playView.stopHeartbeat();
                this.playView.hideExpressionLayout();
                this.playView.hideKeyboard();
                this.playView.updateState(VideoPlayView.PlayState.Finished);
                // If the recommendation screen is shown, the controls are hidden and full screen
                // is kept. Otherwise full screen is left.
                if (this.playView.showRecommendIfReady()) {
                    CourserApplication.getAnalytics().onEvent("CourseRecommendation");
                    if (this.playView.fullScreen) {
                        this.playView.titleBar.setVisibility(View.VISIBLE);
                    }
                    this.playView.controlBar.setVisibility(View.GONE);
                    this.playView.landscapeDanmakuBar.setVisibility(View.GONE);
                    this.playView.hotPointParent.hide();
                    this.playView.centerPlayButton.setVisibility(View.GONE);
                } else {
                    this.playView.exitFullScreen();
                }
                this.playView.reportPlayStats();
                // Posts a Finished progress event that carries the full duration as the position.
                EventBus.getDefault().post(VideoPlayProgressEvent.build(this.playView.videoId, this.playView.duration, VideoPlayView.PlayState.Finished));
            } else if (this.playView.playCompletedListener.shouldAutoPlay(this.playView.videoId)) {
                this.playView.playCompletedListener.onNextVideo(this.playView.videoId);
            } else {
                // replay the same video from the start
                this.playView.wantPlay = true;
                try {
                    this.playView.mediaPlayer.seekTo(0);
                    this.playView.setProgress(0);
                } catch (Exception ex) {
                    if (MyLogger.isDebug) {
                        ex.printStackTrace();
                    }
                }
                // The seek bar stays disabled until SeekCompleteListener re-enables it; because
                // wantPlay is true, that listener also resumes playback.
                this.playView.seekBar.setCanTouch(false);
                this.playView.updateState(VideoPlayView.PlayState.Loading);
            }
            // These steps run for each of the three outcomes above: the play total is reset, and
            // the watermark and danmaku are stopped.
            this.playView.resetPlayTotalTime();
            if (this.playView.waterMarkReady) {
                this.playView.waterMarkView.stop();
            }
            if (this.playView.danmakuView != null && this.playView.danmakuView.isPrepared()) {
                this.playView.danmakuView.release();
                return;
            }
            return;
        }else {
            this.playView.handlePlayError();
        }
    }
}
