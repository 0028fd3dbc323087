/*
 * Listens for scroll changes in the ScrollView's view tree and moves the header up by the scroll
 * distance, up to the header height minus the sticky height. It then reports the translation and
 * its cap to an optional listener. Registration happens in the constructor, so the header tracks
 * scrolling as soon as the object is built.
 */
package com.lorrorex.courser.view.widget.stikkyheader;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

/**
 * 跟随 ScrollView 的滚动平移头部 View。头部最多上移 (头部高度 - stickyHeight)，之后停在顶部。
 */
public class StickyHeaderScrollView implements ViewTreeObserver.OnScrollChangedListener {

    /** 头部平移时的回调 */
    public interface StickyHeaderListener {
        /**
         * @param translation 头部当前上移的距离（正数）
         * @param maxTranslation 头部最多能上移的距离
         */
        void onHeaderTranslated(int translation, int maxTranslation);
    }

    private final ScrollView scrollView;
    private final View headerView;
    private final int stickyHeight;
    private StickyHeaderListener listener;

    StickyHeaderScrollView(ScrollView scrollView, View headerView, int stickyHeight) {
        this.scrollView = scrollView;
        this.headerView = headerView;
        this.stickyHeight = stickyHeight;
        ViewTreeObserver observer = scrollView.getViewTreeObserver();
        if (observer != null) {
            observer.addOnScrollChangedListener(this);
        }
    }

    public void setListener(StickyHeaderListener listener) {
        this.listener = listener;
    }

    public int getMaxTranslation() {
        // Never negative: a sticky height larger than the header gives 0, so the header does not
        // move.
        return Math.max(0, headerView.getHeight() - stickyHeight);
    }

    @Override
    public void onScrollChanged() {
        int max = getMaxTranslation();
        // E.g. header 200, sticky 50, scroll 400: the cap is 150, so the header shifts up 150 and
        // stays there while the scroll continues.
        int translation = Math.min(scrollView.getScrollY(), max);
        headerView.setTranslationY(-translation);
        if (listener != null) {
            listener.onHeaderTranslated(translation, max);
        }
    }
}
