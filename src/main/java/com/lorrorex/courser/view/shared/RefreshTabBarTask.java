package com.lorrorex.courser.view.shared;

/**
 * 入口数据从缓存加载后，重新读取主题颜色和底部入口，并刷新选中状态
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
        tabBar.refreshSelection();
    }
}
