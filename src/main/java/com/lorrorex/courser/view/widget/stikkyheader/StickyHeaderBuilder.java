/*
 * Fluent builder that collects a ScrollView, the header view and the height the header keeps
 * visible, then passes them to StickyHeaderScrollView, whose constructor starts listening for
 * scrolls. An unset header reaches that constructor as null, and an unset sticky height is 0.
 */
package com.lorrorex.courser.view.widget.stikkyheader;

import android.view.View;
import android.widget.ScrollView;

/**
 * 构建吸顶头部：头部随内容上移，剩下 stickyHeight 的高度时停住
 */
public class StickyHeaderBuilder {

    private final ScrollView scrollView;
    private View headerView;
    private int stickyHeight;

    private StickyHeaderBuilder(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public static StickyHeaderBuilder forScrollView(ScrollView scrollView) {
        return new StickyHeaderBuilder(scrollView);
    }

    public StickyHeaderBuilder setHeaderView(View headerView) {
        this.headerView = headerView;
        return this;
    }

    public StickyHeaderBuilder setStickyHeight(int stickyHeight) {
        this.stickyHeight = stickyHeight;
        return this;
    }

    public StickyHeaderScrollView build() {
        return new StickyHeaderScrollView(scrollView, headerView, stickyHeight);
    }
}
