/*
 * On a failed coin balance request, only resets the fragment's requestedCoinGoldBalance flag to
 * false, without showing the error.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MyLorrorexErrorListener implements Response.ErrorListener {
    final MyLorrorexFragment fragment;

    MyLorrorexErrorListener(MyLorrorexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.requestedCoinGoldBalance = false;
    }
}
