/*
 * Refreshes the tab bar in a fixed order: loadColors runs first, then loadEntries, both on the
 * same tab bar.
 */
package com.lorrorex.courser.view.shared;

/**
 * 入口数据从缓存加载后，重新读取主题颜色和底部入口，各个tab按自己的选中状态着色
 */
class RefreshTabBarTask implements Runnable {

    final TabBar tabBar;

    RefreshTabBarTask(TabBar tabBar) {
        this.tabBar = tabBar;
    }

    @Override
    public void run() {
        tabBar.loadColors();
        tabBar.loadEntries();
    }
}
