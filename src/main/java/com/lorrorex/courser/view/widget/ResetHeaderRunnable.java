/*
 * Hides the CustomListView header by giving it a negative top padding equal to headHeight, so 120
 * gives -120, and stops the header progress spin.
 */
package com.lorrorex.courser.view.widget;

/**
 * 刷新结束后把头部收回（上边距为负的头部高度）
 */
class ResetHeaderRunnable implements Runnable {

    final CustomListView listView;

    ResetHeaderRunnable(CustomListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        if (listView.headerView != null) {
            listView.headerView.setPadding(0, -1 * listView.headHeight, 0, 0);
        }
        if (listView.headProgress != null) {
            listView.headProgress.stopLoading();
        }
    }
}
