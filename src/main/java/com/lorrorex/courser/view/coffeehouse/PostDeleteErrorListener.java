/*
 * Tells the header that deleting a post failed when the request errors. It names the post captured
 * at construction, not anything the header holds at error time.
 */
package com.lorrorex.courser.view.coffeehouse;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.model.contact.Post;

class PostDeleteErrorListener implements Response.ErrorListener {
    final PostHeaderView headerView;
    final Post post;

    PostDeleteErrorListener(PostHeaderView headerView, Post post) {
        this.headerView = headerView;
        this.post = post;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        headerView.onDeletePostFailed(post);
    }
}
