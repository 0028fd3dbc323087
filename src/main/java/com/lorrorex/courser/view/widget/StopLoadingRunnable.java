/*
 * Stops the header progress spin of a CustomListView, and does nothing when headProgress is null.
 */
package com.lorrorex.courser.view.widget;

/**
 * 停止头部的加载动画
 */
class StopLoadingRunnable implements Runnable {

    final CustomListView listView;

    StopLoadingRunnable(CustomListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        if (listView.headProgress != null) {
            listView.headProgress.stopLoading();
        }
    }
}
