/*
 * Click handler for the left button of a HeadBar.
 */
package com.lorrorex.courser.view.shared;

import android.app.Activity;
import android.view.View;

/**
 * 左边按钮：返回按钮时报告 Back，关闭按钮（BUTTON_SHARE 的图）报告 Close，否则报告 Left；没有监听器时，返回按钮交给所在页面的返回处理
 */
class LeftButtonClickListener implements View.OnClickListener {

    final HeadBar headBar;

    LeftButtonClickListener(HeadBar headBar) {
        this.headBar = headBar;
    }

    @Override
    public void onClick(View v) {
        // With a listener set, the page's own back handling never runs, even for a back button.
        // Without one, only a BUTTON_BACK in an Activity context calls onBackPressed; other types
        // do nothing.
        if (headBar.clickListener != null) {
            // Any type other than BUTTON_BACK and BUTTON_SHARE reports Left.
            headBar.clickListener.onHeadBarClick(headBar.leftButtonType == HeadBar.BUTTON_BACK ? HeadBar.HeadBarButton.Back
                    : headBar.leftButtonType == HeadBar.BUTTON_SHARE ? HeadBar.HeadBarButton.Close : HeadBar.HeadBarButton.Left);
        } else if (headBar.leftButtonType == HeadBar.BUTTON_BACK && headBar.getContext() instanceof Activity) {
            ((Activity) headBar.getContext()).onBackPressed();
        }
    }
}
