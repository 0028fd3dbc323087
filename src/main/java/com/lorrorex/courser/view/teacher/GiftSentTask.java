package com.lorrorex.courser.view.teacher;

import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.PayFinishData;

/**
 * Runs after a confirmed payment: the new balance is stored and the gift is shown as sent.
 */
class GiftSentTask implements Runnable {
    final PayFinishListener listener;
    final PayFinishData data;

    GiftSentTask(PayFinishListener listener, PayFinishData data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public void run() {
        // The finish answer carries the diamond balance only; the coin balance stays as known.
        listener.sendGiftView.onGiftSent(data.getDiamondBalance(), SignInUser.getInstance().getUserCoinGold(),
                listener.position);
    }
}
