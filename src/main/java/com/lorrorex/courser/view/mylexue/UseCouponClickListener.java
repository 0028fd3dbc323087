/*
 * Opens a coupon's use page in the in-app web view, titled with the coupon name; a row with no
 * coupon bound ignores the tap.
 */
package com.lorrorex.courser.view.mylexue;

import android.content.Intent;
import android.view.View;

import com.lorrorex.courser.activity.webkit.CustomWebViewActivity;

/**
 * 使用优惠券：打开券的使用页面。
 */
class UseCouponClickListener implements View.OnClickListener {
    final MyTicketListItemView view;

    UseCouponClickListener(MyTicketListItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.ticket == null) {
            return;
        }
        Intent intent = new Intent(view.getContext(), CustomWebViewActivity.class);
        // The title and address are passed as plain string extras under these keys.
        intent.putExtra("BUNDLE_CUSTOM_WEBKIT_TITLE", view.ticket.ticket_name);
        intent.putExtra("BUNDLE_CUSTOM_WEBKIT_URL", view.ticket.url);
        view.getContext().startActivity(intent);
    }
}
