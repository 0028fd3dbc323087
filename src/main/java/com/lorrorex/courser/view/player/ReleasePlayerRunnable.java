/*
 * When run, releases the player held in playView.releasingPlayer and then clears the field even if
 * release throws. Exceptions are printed only when MyLogger.isDebug is set.
 */
package com.lorrorex.courser.view.player;

import com.lorrorex.courser.util.MyLogger;

class ReleasePlayerRunnable implements Runnable {
    final VideoPlayView playView;

    ReleasePlayerRunnable(VideoPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void run() {
        try {
            if (this.playView.releasingPlayer != null) {
                this.playView.releasingPlayer.release();
            }
        } catch (Exception ex) {
            if (MyLogger.isDebug) {
                ex.printStackTrace();
            }
        }
        this.playView.releasingPlayer = null;
    }
}
