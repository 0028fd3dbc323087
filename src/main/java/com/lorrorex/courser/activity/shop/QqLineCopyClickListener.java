/*
 * Handles the six copy buttons of the QQ line list. Each button copies one entry of the activity's
 * productIds to the clipboard and then opens QQ with that entry.
 */
package com.lorrorex.courser.activity.shop;

import android.view.View;

import com.ledsgxue.hjysd.R;

class QqLineCopyClickListener implements View.OnClickListener {
    final ProductDetailActivity activity;

    QqLineCopyClickListener(final ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens while the list is null or empty; otherwise the button id alone picks the
        // list index.
        if ((activity.productIds != null) && (activity.productIds.size() > 0)) {
            switch (v.getId()) {
                // Buttons map to indexes in order, copy_1 to index 0 up to copy_6 to index 5, and
                // each copy happens before QQ is opened.
                case R.id.btn_qq_line_copy_1:
                    activity.copyToClipboard(activity.productIds.get(0));
                    activity.openQQ(activity.productIds.get(0));
                    break;
                case R.id.btn_qq_line_copy_2:
                    activity.copyToClipboard(activity.productIds.get(1));
                    activity.openQQ(activity.productIds.get(1));
                    break;
                case R.id.btn_qq_line_copy_3:
                    activity.copyToClipboard(activity.productIds.get(2));
                    activity.openQQ(activity.productIds.get(2));
                    break;
                case R.id.btn_qq_line_copy_4:
                    activity.copyToClipboard(activity.productIds.get(3));
                    activity.openQQ(activity.productIds.get(3));
                    break;
                case R.id.btn_qq_line_copy_5:
                    activity.copyToClipboard(activity.productIds.get(4));
                    activity.openQQ(activity.productIds.get(4));
                    break;
                case R.id.btn_qq_line_copy_6:
                    activity.copyToClipboard(activity.productIds.get(5));
                    activity.openQQ(activity.productIds.get(5));
                    // A view id outside the six buttons matches no case and is ignored.
                    break;
            }
        }
    }
}
