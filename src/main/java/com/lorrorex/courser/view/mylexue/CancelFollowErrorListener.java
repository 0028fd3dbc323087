/*
 * Any network error from the cancel-follow request makes the item view show the operation as
 * failed; the error is not examined.
 */
package com.lorrorex.courser.view.mylexue;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CancelFollowErrorListener implements Response.ErrorListener {
    final FollowTeachersItemView view;

    CancelFollowErrorListener(FollowTeachersItemView view) {
        this.view = view;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        view.showOperationFailed();
    }
}
