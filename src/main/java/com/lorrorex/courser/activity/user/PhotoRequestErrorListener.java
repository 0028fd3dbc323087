/*
 * Routes a failed photo-list request by which page it was for, a choice fixed when the listener is
 * built.
 */
package com.lorrorex.courser.activity.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 首页失败显示网络错误；加载更多失败只清除加载标记。
 */
class PhotoRequestErrorListener implements Response.ErrorListener {
    final UserPhotosActivity activity;
    /**
     * True for the first page request; it chooses between a full network error view and a quiet
     * load-more failure.
     */
    final boolean isFirstPage;

    PhotoRequestErrorListener(UserPhotosActivity activity, boolean isFirstPage) {
        this.activity = activity;
        this.isFirstPage = isFirstPage;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (isFirstPage) {
            activity.showNetworkError();
        } else {
            activity.onLoadMoreFailed();
        }
    }
}
