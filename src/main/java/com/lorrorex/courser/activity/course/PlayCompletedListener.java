package com.lorrorex.courser.activity.course;

import com.lorrorex.courser.view.player.VideoPlayView;

/**
 * The course page plays a single video: there is no next one, so at the end the player stops and
 * shows its recommendation.
 */
class PlayCompletedListener implements VideoPlayView.PlayCompletedListener {
    final CourseMainActivity activity;

    PlayCompletedListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public boolean onCompleteCheck(int id) {
        return activity.currentCourse != null && activity.currentCourse.video_id == id;
    }

    @Override
    public boolean shouldAutoPlay(int id) {
        return false;
    }

    @Override
    public void onNextVideo(int id) {
    }
}
