package com.lorrorex.courser.view.course;

import com.lorrorex.courser.view.common.CardTextListener;

/**
 * One card of a two-card row reported its title's line count: when it wraps, both cards of the
 * row get the tall title area, so the row stays aligned.
 */
class PairRightListener implements CardTextListener {
    final HomeItem item;
    final HomeCourseItemCard self;
    final HomeLiveCourseItemCard otherLive;
    final HomeCourseItemCard other;

    PairRightListener(HomeItem item, HomeCourseItemCard self, HomeLiveCourseItemCard otherLive, HomeCourseItemCard other) {
        this.item = item;
        this.self = self;
        this.otherLive = otherLive;
        this.other = other;
    }

    @Override
    public void onTextLines(int lines) {
        if (lines > 1) {
            self.setTitleHeight(true);
            if (otherLive != null) {
                otherLive.setTitleHeight(true);
            }
            if (other != null) {
                other.setTitleHeight(true);
            }
        }
    }
}
