/*
 * Handles the answer from a confirmation dialog for the ad view. Only the Ok button starts an ad,
 * and it then chooses between local and online playback.
 */
package com.lorrorex.courser.view.player;

import com.lorrorex.courser.view.widget.CustomDialog;

class AdCheckCallback implements CustomDialog.CustomDialogListener {
    final VideoPlayADView adView;

    AdCheckCallback(VideoPlayADView adView) {
        this.adView = adView;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton dialogButton) {
        if (dialogButton == CustomDialog.DialogButton.Ok) {
            // The local ad plays only when both the local file and its data are present. If either
            // is missing, the online ad plays instead.
            if (this.adView.hasLocalAdFile()) {
                if (this.adView.hasLocalAdData()) {
                    this.adView.playLocalAd();
                } else {
                    this.adView.playOnlineAd();
                }
            } else {
                this.adView.playOnlineAd();
            }
        }
    }
}
