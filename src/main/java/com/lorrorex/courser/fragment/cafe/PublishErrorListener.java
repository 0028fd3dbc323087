/*
 * Turns any network error on a publish request into onPostFailed(-1), the same code
 * PublishReplyListener uses when a reply gives no usable status.
 */
package com.lorrorex.courser.fragment.cafe;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PublishErrorListener implements Response.ErrorListener {
    final PublishBulletinFragment fragment;

    PublishErrorListener(PublishBulletinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        fragment.onPostFailed(-1);
    }
}
