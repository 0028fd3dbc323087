package com.lorrorex.courser.activity.teacher;

import android.view.View;

import com.lorrorex.courser.view.widget.stikkyheader.StickyHeaderScrollView;

/**
 * While the header scrolls out the banner darkens; once it is fully out and pinned, the second
 * head bar replaces the first one.
 */
class TeacherMainStickyListener implements StickyHeaderScrollView.StickyHeaderListener {
    final TeacherMainActivity activity;

    TeacherMainStickyListener(TeacherMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderTranslated(int translation, int maxTranslation) {
        float ratio = maxTranslation <= 0 ? 0f : Math.min(1f, (float) translation / maxTranslation);
        activity.bannerAlphaMask.setAlpha(ratio);
        boolean sticky = maxTranslation > 0 && translation >= maxTranslation;
        activity.headerSticky = sticky;
        activity.headBar1.setVisibility(sticky ? View.GONE : View.VISIBLE);
        activity.headBar2.setVisibility(sticky ? View.VISIBLE : View.GONE);
    }
}
