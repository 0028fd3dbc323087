package com.lorrorex.courser.fragment.cafe.test;

/**
 * Lays the photos out again once the view has its size.
 */
class DelayedGridLoadTask implements Runnable {
    final CustomGridViewFragment fragment;

    DelayedGridLoadTask(CustomGridViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getHostActivity() != null) {
            fragment.refreshData();
        }
    }
}
