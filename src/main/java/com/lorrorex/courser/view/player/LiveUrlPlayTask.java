/*
 * Runnable posted by LiveUrlLoadListener that starts the chosen LiveUrl. The playing flag is set
 * to true before playUrl runs, so it already reads as playing when that call begins.
 */
package com.lorrorex.courser.view.player;

import com.lorrorex.courser.model.contact.LiveUrl;

/**
 * This runnable will starting play new url.
 */
class LiveUrlPlayTask implements Runnable {

    final LiveUrlLoadListener outer;
    final LiveUrl liveUrl;

    LiveUrlPlayTask(LiveUrlLoadListener liveUrlLoadListener, LiveUrl liveUrl) {
        this.outer = liveUrlLoadListener;
        this.liveUrl = liveUrl;
    }

    @Override
    public void run() {
        outer.playView.playing = true;
        outer.playView.playUrl(liveUrl.getUrl());
    }
}
