/*
 * Handles the six copy buttons of the customer-service QQ list: each button's id gives an index
 * into activity.customerServiceQqList, and that number is copied and then opened in a QQ chat.
 */
package com.lorrorex.courser.activity.videolive;

import android.view.View;

import com.ledsgxue.hjysd.R;

/**
 * 客服QQ列表：复制号码并打开QQ
 */
class QqListClickListener implements View.OnClickListener {
    final LiveDetailActivity activity;

    QqListClickListener(LiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int index;
        switch (view.getId()) {
            case R.id.btn_qq_line_copy_1: index = 0; break;
            case R.id.btn_qq_line_copy_2: index = 1; break;
            case R.id.btn_qq_line_copy_3: index = 2; break;
            case R.id.btn_qq_line_copy_4: index = 3; break;
            case R.id.btn_qq_line_copy_5: index = 4; break;
            case R.id.btn_qq_line_copy_6: index = 5; break;
            // Clicks from any other view do nothing.
            default: return;
        }
        // The list may hold fewer than six numbers: with two numbers, button 3 gives index 2,
        // fails the size check and is ignored.
        if (activity.customerServiceQqList != null && index < activity.customerServiceQqList.size()) {
            String qq = activity.customerServiceQqList.get(index);
            LiveDetailActivity.copyText(activity, qq);
            LiveDetailActivity.openQqChat(activity, qq);
        }
    }
}
