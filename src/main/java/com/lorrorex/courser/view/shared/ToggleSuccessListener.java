/*
 * Receives the parsed ContractBase answer to a toggle request and sends the action bar item either
 * to toggle or to onRequestFailed.
 */
package com.lorrorex.courser.view.shared;

import com.android.volley.Response;
import com.lorrorex.courser.model.contact.ContractBase;

/**
 * 切换请求返回：成功时切换状态，失败时界面恢复原状
 */
class ToggleSuccessListener implements Response.Listener<ContractBase> {

    final ActionBarItem item;

    ToggleSuccessListener(ActionBarItem item) {
        this.item = item;
    }

    @Override
    public void onResponse(ContractBase response) {
        // A null response counts as a failure, the same as one that reports no success.
        if (response != null && response.isSeccuss()) {
            item.toggle();
        } else {
            item.onRequestFailed();
        }
    }
}
