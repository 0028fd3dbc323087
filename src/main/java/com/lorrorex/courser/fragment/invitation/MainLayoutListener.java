package com.lorrorex.courser.fragment.invitation;

import android.view.ViewTreeObserver;

/**
 * One-shot: once the indicator has its tabs laid out, it is moved to the pager's page.
 */
class MainLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final InvitationMainFragment fragment;

    MainLayoutListener(InvitationMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        ViewTreeObserver observer = fragment.indicator.getViewTreeObserver();
        if (observer != null && observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(this);
        }
        fragment.indicator.setCurrentItem(fragment.currentPage);
    }
}
