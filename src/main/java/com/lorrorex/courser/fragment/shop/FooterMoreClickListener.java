/*
 * Hides the clicked view before calling loadMore, so a second tap cannot request the same page
 * twice.
 */
package com.lorrorex.courser.fragment.shop;

import android.view.View;

/**
 * 列表底部“查看更多”：加载下一页
 */
class FooterMoreClickListener implements View.OnClickListener {
    final ProductCourseListFragment fragment;

    FooterMoreClickListener(ProductCourseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
        fragment.loadMore();
    }
}
