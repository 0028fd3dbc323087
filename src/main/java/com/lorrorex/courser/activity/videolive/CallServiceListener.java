/*
 * Answers the call-customer-service dialog of the live detail page.
 */
package com.lorrorex.courser.activity.videolive;

import android.content.Intent;
import android.net.Uri;

import com.lorrorex.courser.view.widget.CustomDialog;

/**
 * Ok opens the dialer with the customer service number filled in.
 */
class CallServiceListener implements CustomDialog.CustomDialogListener {
    final LiveDetailActivity activity;
    final String phoneNumber;

    CallServiceListener(LiveDetailActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton button) {
        if (button == CustomDialog.DialogButton.Ok) {
            // The number is prefixed with tel: to form the URI, and ACTION_DIAL leaves placing the
            // call to the user, so it needs no call permission; Cancel and any other button do
            // nothing.
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
        }
    }
}
