/*
 * Posted task that parses a color string into headBar.backgroundColor and paints headerContainer
 * with it.
 */
package com.lorrorex.courser.view.shared;

import android.graphics.Color;

/**
 * 使用服务器下发的背景色（不带 '#' 的十六进制字符串），无法解析时保留原来的颜色
 */
class ApplyCustomBackgroundTask implements Runnable {

    final HeadBar headBar;
    final String color;

    ApplyCustomBackgroundTask(HeadBar headBar, String color) {
        this.headBar = headBar;
        this.color = color;
    }

    @Override
    public void run() {
        try {
            // A missing '#' is added, so "FF3300" becomes "#FF3300"; a string that already starts
            // with '#' is passed as is.
            headBar.backgroundColor = Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            // 保留原来的颜色
        }
        // Runs after a parse failure too, repainting with the previous color.
        headBar.headerContainer.setBackgroundColor(headBar.backgroundColor);
    }
}
