/*
 * Passes each tap on the title row, with the tapped view, straight to the page title bar's
 * onTitleRowClick, keeping no state of its own.
 */
package com.lorrorex.courser.view.shared;

import android.view.View;

/**
 * 点击标题行
 */
class TitleRowClickListener implements View.OnClickListener {

    final PageTitleBar titleBar;

    TitleRowClickListener(PageTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View v) {
        titleBar.onTitleRowClick(v);
    }
}
