/*
 * Dialog listener that plays the stored video URL on the activity when Ok is pressed; every other
 * button is ignored.
 */
package com.lorrorex.courser.activity.shop;

import com.lorrorex.courser.view.widget.CustomDialog;

class ConfirmDialogListener implements CustomDialog.CustomDialogListener {
    final ProductDetailActivity activity;
    final String url;

    ConfirmDialogListener(final ProductDetailActivity activity, final String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton buttonType) {
        // Any button value other than Ok falls through without starting playback.
        if (buttonType == CustomDialog.DialogButton.Ok) {
            this.activity.playVideo(this.url);
        }
    }
}
