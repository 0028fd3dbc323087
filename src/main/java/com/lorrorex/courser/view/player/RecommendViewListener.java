/*
 * Responds to the end-of-video recommendation view. Replay resets the video view's playback state
 * and plays again from zero. A recommendation click leaves full screen and opens that course.
 * Dismissing the view ends playback.
 */
package com.lorrorex.courser.view.player;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.view.PageNavigator;

class RecommendViewListener implements RecomendVideoView.OnRecommendListener {

    final VideoPlayView videoView;

    RecommendViewListener(VideoPlayView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onReplay() { // replay
        // Setting replayed stops VideoPreparedListener from jumping back to the saved watch
        // progress. The player is released, with position 0 and prepared false, before wantPlay is
        // set and startOrSeek(true) starts again.
        videoView.replayed = true;
        videoView.currentPosition = 0;
        videoView.finishedPlay = false;
        videoView.prepared = false;
        videoView.setLeftPlayBtnEnable(false);
        videoView.releasePlayer();
        videoView.wantPlay = true;
        videoView.startOrSeek(true);
        videoView.prepareDanmaku();
        videoView.startHeartbeat();
        videoView.hideRecommend();
        CourserApplication.getAnalytics().onEvent("Replay");

        //水印
        if (videoView.waterMarkReady) {
            videoView.waterMarkView.start();
        }
    }

    @Override
    public void onRecommendClick(int course_id) {
        // Only video_id is set on the new Course that is passed to the course page.
        Course course = new Course();
        course.video_id = course_id;
        videoView.exitFullScreen();
        CourserApplication.getAnalytics().onEvent("GoCourseRecommendation");
        PageNavigator.openCourseMainDefault(videoView.getContext(), course);
    }

    @Override
    public void onRecommendDismiss() {
        videoView.onPlaybackEnded();
    }
}
