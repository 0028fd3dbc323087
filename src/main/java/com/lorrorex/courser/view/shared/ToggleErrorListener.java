/*
 * Hands any Volley error from a toggle request to the action bar item's onRequestFailed, without
 * reading the error itself.
 */
package com.lorrorex.courser.view.shared;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 切换请求失败：界面恢复原状
 */
class ToggleErrorListener implements Response.ErrorListener {

    final ActionBarItem item;

    ToggleErrorListener(ActionBarItem item) {
        this.item = item;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        item.onRequestFailed();
    }
}
