/*
 * Passes the open and close events of a CustomDrawerLayout to its menuStatusListener; slide and
 * state-change events keep the SimpleDrawerListener defaults.
 */
package com.lorrorex.courser.view.shared;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * 抽屉打开、关闭时通知菜单状态监听
 */
class DrawerStateListener extends DrawerLayout.SimpleDrawerListener {

    final CustomDrawerLayout drawerLayout;

    DrawerStateListener(CustomDrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // The listener is read on each event, so one set later is still called; while it is null
        // the event is dropped.
        if (drawerLayout.menuStatusListener != null) {
            drawerLayout.menuStatusListener.onMenuOpened();
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        if (drawerLayout.menuStatusListener != null) {
            drawerLayout.menuStatusListener.onMenuClosed();
        }
    }
}
