/*
 * Reports a failed post-action request to the header. It passes the header's targetPost as read
 * when the error arrives, not when the request was made.
 */
package com.lorrorex.courser.view.coffeehouse;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PostActionErrorListener implements Response.ErrorListener  {
    final PostHeaderView headerView;
    PostActionErrorListener(PostHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        headerView.onPostFailure(headerView.targetPost);
    }
}
