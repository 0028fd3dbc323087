/*
 * Volley error handler for a FavoriteContainer request; every error is handed to
 * container.onRequestFailed without being inspected.
 */
package com.lorrorex.courser.view.shared;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 请求失败：恢复原来的显示
 */
class FavoriteErrorCallback implements Response.ErrorListener {

    final FavoriteContainer container;

    FavoriteErrorCallback(FavoriteContainer container) {
        this.container = container;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        container.onRequestFailed();
    }
}
