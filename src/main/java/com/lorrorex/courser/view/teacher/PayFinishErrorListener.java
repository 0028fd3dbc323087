/*
 * Handles a failed pay-finish request the same way as a failed purchase: the loading dialog
 * closes, a centred error toast appears, and canSendGift on the send-gift view goes back to true.
 */
package com.lorrorex.courser.view.teacher;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.widget.LoadingDialogManager;

/**
 * A failed request lets the user send again and says the network failed.
 */
class PayFinishErrorListener implements Response.ErrorListener {
    final SendGiftView sendGiftView;

    PayFinishErrorListener(SendGiftView sendGiftView) {
        this.sendGiftView = sendGiftView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every Volley error gets the same handling.
        LoadingDialogManager.getInstance(sendGiftView.getContext()).dismissLoading();
        ToastManager.getInstance().showToastCenter(sendGiftView.getContext(), "网络不给力", ToastManager.TOAST_TYPE.ERROR);
        sendGiftView.canSendGift = true;
    }
}
