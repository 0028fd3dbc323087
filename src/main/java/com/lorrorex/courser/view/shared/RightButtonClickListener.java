/*
 * Turns the head bar's right-button type into the button value reported to the head bar's click
 * listener.
 */
package com.lorrorex.courser.view.shared;

import android.view.View;

/**
 * 右边按钮：搜索、分享按钮报告对应类型，否则报告 Right
 */
class RightButtonClickListener implements View.OnClickListener {

    final HeadBar headBar;

    RightButtonClickListener(HeadBar headBar) {
        this.headBar = headBar;
    }

    @Override
    public void onClick(View v) {
        // With no click listener set, a tap does nothing. For example, BUTTON_SHARE reports Share,
        // and any type other than search or share reports Right.
        if (headBar.clickListener != null) {
            headBar.clickListener.onHeadBarClick(headBar.rightButtonType == HeadBar.BUTTON_SEARCH ? HeadBar.HeadBarButton.Search
                    : headBar.rightButtonType == HeadBar.BUTTON_SHARE ? HeadBar.HeadBarButton.Share : HeadBar.HeadBarButton.Right);
        }
    }
}
