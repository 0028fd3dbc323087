/*
 * When run, sets the given pager's touchEnabled flag back to true.
 */
package com.lorrorex.courser.view.widget;

/**
 * 更换 adapter 后延时恢复触摸
 */
class EnableTouchTask implements Runnable {

    final CustomViewPager viewPager;

    EnableTouchTask(CustomViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void run() {
        viewPager.touchEnabled = true;
    }
}
