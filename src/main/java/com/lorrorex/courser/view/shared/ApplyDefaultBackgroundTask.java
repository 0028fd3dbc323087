/*
 * Posted task that paints headerContainer with headBar.backgroundColor as it stands when the task
 * runs, without changing the field.
 */
package com.lorrorex.courser.view.shared;

/**
 * 使用已算好的默认背景色
 */
class ApplyDefaultBackgroundTask implements Runnable {

    final HeadBar headBar;

    ApplyDefaultBackgroundTask(HeadBar headBar) {
        this.headBar = headBar;
    }

    @Override
    public void run() {
        headBar.headerContainer.setBackgroundColor(headBar.backgroundColor);
    }
}
