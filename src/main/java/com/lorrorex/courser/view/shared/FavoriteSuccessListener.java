/*
 * Volley response handler for a FavoriteView request, the counterpart of FavoriteErrorListener for
 * delivered responses.
 */
package com.lorrorex.courser.view.shared;

import com.android.volley.Response;
import com.lorrorex.courser.model.contact.ContractBase;

/**
 * 请求返回：成功时更改状态，否则恢复原来的显示
 */
class FavoriteSuccessListener implements Response.Listener<ContractBase> {

    final FavoriteView view;

    FavoriteSuccessListener(FavoriteView view) {
        this.view = view;
    }

    @Override
    public void onResponse(ContractBase response) {
        // A delivered response still counts as a failure when it is null or not marked successful.
        if (response != null && response.isSeccuss()) {
            view.onRequestSucceeded();
        } else {
            view.onRequestFailed();
        }
    }
}
