/*
 * When the favorite request fails, passes the post and the favorite value that was requested back
 * to the CollectTask's action view through onCollectFailed. The Volley error itself is not
 * inspected.
 */
package com.lorrorex.courser.view.coffeehouse;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.model.contact.Post;

class PostFavoriteErrorListener implements Response.ErrorListener {
    final PostActionView.CollectTask task;
    final Post post;
    final boolean favorite;

    PostFavoriteErrorListener(PostActionView.CollectTask task, Post post, boolean favorite) {
        this.task = task;
        this.post = post;
        this.favorite = favorite;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        task.actionView.onCollectFailed(post, favorite);
    }
}
