/*
 * Walks every child of the indicator's tab strip and asks each IndicatorTab to recompute its text
 * colour. Other children are left untouched.
 */
package com.lorrorex.courser.view.shared;

import android.view.View;

/**
 * 入口数据从缓存加载后，按新的页面样式刷新各标签的文字颜色
 */
class RefreshTabColorsTask implements Runnable {

    final HomeTitlePageIndicator indicator;

    RefreshTabColorsTask(HomeTitlePageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void run() {
        int count = indicator.tabStrip.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = indicator.tabStrip.getChildAt(i);
            // The instanceof check skips strip children that are not IndicatorTab views, so the
            // cast below cannot fail.
            if (child instanceof HomeTitlePageIndicator.IndicatorTab) {
                ((HomeTitlePageIndicator.IndicatorTab) child).updateTextColor();
            }
        }
    }
}
