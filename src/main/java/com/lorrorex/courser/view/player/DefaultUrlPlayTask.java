/*
 * Runnable that, when run, asks the owning LivePlayView to play whatever its liveUrl field holds
 * at that moment, not at construction time.
 */
package com.lorrorex.courser.view.player;

class DefaultUrlPlayTask implements Runnable {

    final LivePlayView playView;

    DefaultUrlPlayTask(LivePlayView playView) {
        this.playView = playView;
    }

    @Override
    public void run() {
        playView.playUrl(playView.liveUrl);
    }
}
