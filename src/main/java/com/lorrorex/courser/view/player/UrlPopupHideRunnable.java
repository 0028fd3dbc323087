package com.lorrorex.courser.view.player;

/**
 * Hides the automatic line-change popup 3 s after it showed.
 */
class UrlPopupHideRunnable implements Runnable {
    final LivePlayView liveView;

    UrlPopupHideRunnable(LivePlayView liveView) {
        this.liveView = liveView;
    }

    @Override
    public void run() {
        liveView.hideUrlPopup();
    }
}
