/*
 * Dialog listener that, on Ok, opens the dialer with the stored phone number filled in. Every
 * other button does nothing.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.content.Intent;
import android.net.Uri;

import com.lorrorex.courser.view.widget.CustomDialog;

/**
 * Dialog listener that dials the given phone number on confirm.
 */
class DialPhoneListener implements CustomDialog.CustomDialogListener {
    final MyLorrorexFragment fragment;
    final String phoneNumber;

    DialPhoneListener(final MyLorrorexFragment fragment, final String phoneNumber) {
        this.fragment = fragment;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton dialogButton) {
        switch (dialogButton) {
            case Ok:
                // ACTION_DIAL only fills the number into the dialer, so the user must still press
                // call. The number is appended after the tel: scheme.
                fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
                break;
            default:
                break;
        }
    }
}
