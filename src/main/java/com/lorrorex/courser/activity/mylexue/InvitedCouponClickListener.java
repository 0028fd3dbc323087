/*
 * Opens the coupon page from the invitation screen. It starts CustomWebViewActivity with the
 * my-coupon title string and the activity's couponUrl, tags the launch with the source screen
 * name, and records a "MyCoupon" analytics event after starting it.
 */
package com.lorrorex.courser.activity.mylexue;

import android.content.Intent;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.webkit.CustomWebViewActivity;

class InvitedCouponClickListener implements View.OnClickListener {
    final InvitedWebViewActivity activity;

    InvitedCouponClickListener(InvitedWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity,CustomWebViewActivity.class);
        intent.putExtra("BUNDLE_CUSTOM_WEBKIT_TITLE",activity.getResources().getString(R.string.invitedWebviewActivity_my_coupon));
        intent.putExtra("BUNDLE_CUSTOM_WEBKIT_URL",activity.couponUrl);
        // Tells the web view activity which screen launched it.
        intent.putExtra("skipTag","InvitedWebViewActivity");
        activity.startActivity(intent);
        CourserApplication.getAnalytics().onEvent("MyCoupon");
    }
}
