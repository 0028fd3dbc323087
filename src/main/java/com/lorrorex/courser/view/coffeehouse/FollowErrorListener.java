/*
 * When a follow request fails with a Volley error, tells the recommended-teacher row to show the
 * failure; the error's details are not used.
 */
package com.lorrorex.courser.view.coffeehouse;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FollowErrorListener implements Response.ErrorListener {
    final RecommendedTeachersItemView itemView;

    FollowErrorListener(RecommendedTeachersItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        itemView.showFollowError();
    }
}
