/*
 * Forwards a tap on the head bar's title to the bar's click listener as the TITLE button, and does
 * nothing when no listener is set.
 */
package com.lorrorex.courser.view.shared;

import android.view.View;

/**
 * 点击标题
 */
class TitleClickListener implements View.OnClickListener {

    final HeadBar headBar;

    TitleClickListener(HeadBar headBar) {
        this.headBar = headBar;
    }

    @Override
    public void onClick(View v) {
        if (headBar.clickListener != null) {
            headBar.clickListener.onHeadBarClick(HeadBar.HeadBarButton.TITLE);
        }
    }
}
