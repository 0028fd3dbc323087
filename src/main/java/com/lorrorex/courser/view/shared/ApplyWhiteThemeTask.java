/*
 * Posted task that stores the white header color in headBar.backgroundColor, then paints
 * headerContainer with it.
 */
package com.lorrorex.courser.view.shared;

import com.ledsgxue.hjysd.R;

/**
 * 使用白色主题背景
 */
class ApplyWhiteThemeTask implements Runnable {

    final HeadBar headBar;

    ApplyWhiteThemeTask(HeadBar headBar) {
        this.headBar = headBar;
    }

    @Override
    public void run() {
        // Kept in the field, so ApplyDefaultBackgroundTask later repaints with the same white.
        headBar.backgroundColor = headBar.getResources().getColor(R.color.header_white_color);
        headBar.headerContainer.setBackgroundColor(headBar.backgroundColor);
    }
}
