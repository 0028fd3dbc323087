/*
 * Page-change listener holding an ExpressionView. All three of its callbacks are empty, so paging
 * triggers no work here.
 */
package com.lorrorex.courser.view.widget;

import android.support.v4.view.ViewPager;

/**
 * 表情翻页：指示器自己更新选中的图标，这里不需要额外处理
 */
class ExpressionPageChangeListener implements ViewPager.OnPageChangeListener {

    final ExpressionView expressionView;

    ExpressionPageChangeListener(ExpressionView expressionView) {
        this.expressionView = expressionView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
