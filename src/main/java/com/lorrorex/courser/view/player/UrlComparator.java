package com.lorrorex.courser.view.player;

import com.lorrorex.courser.model.contact.LiveUrl;

import java.util.Comparator;

/**
 * Ranks live lines: the one the server marked selected ranks highest; otherwise an earlier line
 * ranks higher, so Collections.max gives the first line.
 */
class UrlComparator implements Comparator<LiveUrl> {
    final LivePlayView liveView;

    UrlComparator(LivePlayView liveView) {
        this.liveView = liveView;
    }

    @Override
    public int compare(LiveUrl a, LiveUrl b) {
        if (a.isSelected() != b.isSelected()) {
            return a.isSelected() ? 1 : -1;
        }
        return 0;
    }
}
