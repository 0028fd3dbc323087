/*
 * Dialog listener that opens the phone dialer with the stored number when Ok is pressed; other
 * buttons do nothing.
 */
package com.lorrorex.courser.activity.shop;

import android.content.Intent;
import android.net.Uri;

import com.lorrorex.courser.view.widget.CustomDialog;

class DialPhoneListener implements CustomDialog.CustomDialogListener {
    final ProductDetailActivity activity;
    final String phoneNumber;

    DialPhoneListener(final ProductDetailActivity activity, final String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton button) {
        switch (button) {
            case Ok:
                // ACTION_DIAL only fills the number into the dialer, so the user still places the
                // call and no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("" + this.phoneNumber));
                this.activity.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
