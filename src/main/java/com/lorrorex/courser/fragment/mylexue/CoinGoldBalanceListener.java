/*
 * Receives the coin gold balance reply for MyLorrorexFragment. It first clears the fragment's
 * in-flight flag. It then shows coin_gold on success, or passes the status and error info to
 * ResponseHandler.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.CoinGoldBalanceData;

/**
 * Response listener for coin gold balance.
 */
class CoinGoldBalanceListener implements Response.Listener<CoinGoldBalanceData> {
    final MyLorrorexFragment fragment;

    CoinGoldBalanceListener(final MyLorrorexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(CoinGoldBalanceData coinGoldBalanceData) {
        handleCoinGoldBalance(coinGoldBalanceData);
    }

    public void handleCoinGoldBalance(final CoinGoldBalanceData coinGoldBalanceData) {
        // The flag is cleared before any other check, so it is reset even when the reply is then
        // ignored.
        fragment.requestedCoinGoldBalance = false;
        // Replies that arrive after the host activity is gone or finishing are dropped.
        if (fragment != null && fragment.getHostActivity() != null && !fragment.getHostActivity().isFinishing() && coinGoldBalanceData != null) {
            if (coinGoldBalanceData.isSeccuss()) {
                fragment.setCoinGold(coinGoldBalanceData.coin_gold);
            } else {
                ResponseHandler.handleStatus(fragment.getHostActivity(), coinGoldBalanceData.getStatus(), coinGoldBalanceData.getErrorInfo());
            }
        }
    }
}
