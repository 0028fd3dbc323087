/*
 * Bridges the player's screen-change callback to CourseMainActivity: true calls enterFullscreen
 * and false calls exitFullscreen, so each request from the player maps to exactly one activity
 * call.
 */
package com.lorrorex.courser.activity.course;

import com.lorrorex.courser.view.player.VideoPlayView;

/**
 * The player asks for fullscreen or inline; the activity rotates accordingly.
 */
class ScreenChangedListener implements VideoPlayView.ScreenChangeListener {
    final CourseMainActivity activity;

    ScreenChangedListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScreenChanged(boolean isFullScreen) {
        if (isFullScreen) {
            activity.enterFullscreen();
        } else {
            activity.exitFullscreen();
        }
    }
}
