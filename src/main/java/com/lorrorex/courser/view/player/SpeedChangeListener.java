/*
 * Applies a speed chosen in the speed picker to the current media player. With no player the
 * choice is dropped, and errors from the picker are ignored.
 */
package com.lorrorex.courser.view.player;

import com.lorrorex.courser.view.videolive.VideoPlaySpeedChangeView;

class SpeedChangeListener implements VideoPlaySpeedChangeView.OnSpeedChangeListener {
    final VideoPlayView playView;

    SpeedChangeListener(VideoPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void onSpeedChanged(double newSpeed) {
        if (this.playView.mediaPlayer != null) {
            // The double is converted to a float through its string form, so 1.25 becomes 1.25f.
            this.playView.mediaPlayer.setSpeed(Float.parseFloat(String.valueOf(newSpeed)));
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
    }
}
