/*
 * Handles the buttons of the purchase prompt that LiveBuyDownloadClickListener opens for a live
 * the user has not bought. Only Ok has an effect.
 */
package com.lorrorex.courser.activity.videolive;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.view.widget.CustomDialog;

class LiveBuyDialogListener implements CustomDialog.CustomDialogListener {
    final LiveBuyDownloadClickListener owner;

    LiveBuyDialogListener(final LiveBuyDownloadClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onButtonClick(final CustomDialog.DialogButton btn) {
        switch (btn) {
        case Cancel:
            break;
        // Ok logs a "LiveBuy" analytics event and starts buying the live detail held by the
        // owner's activity.
        case Ok:
            CourserApplication.getAnalytics().onEvent("LiveBuy");
            this.owner.activity.buyLive(this.owner.activity.liveDetail);

            break;
        default:
            break;
        }
    }
}
