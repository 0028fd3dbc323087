/*
 * Volley error callback that hands any network failure, whatever its kind, to
 * MyWalletFragment.onRechargeTipError, the same method the success listener calls for a failed
 * reply.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MyWalletErrorListener implements Response.ErrorListener {
    final MyWalletFragment fragment;

    MyWalletErrorListener(MyWalletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.onRechargeTipError();
    }
}
