/*
 * Volley error handler for a FavoriteView request; each error is passed on to view.onRequestFailed
 * without being inspected.
 */
package com.lorrorex.courser.view.shared;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 请求失败：恢复原来的显示
 */
class FavoriteErrorListener implements Response.ErrorListener {

    final FavoriteView view;

    FavoriteErrorListener(FavoriteView view) {
        this.view = view;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        view.onRequestFailed();
    }
}
