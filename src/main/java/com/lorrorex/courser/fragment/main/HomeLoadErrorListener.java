package com.lorrorex.courser.fragment.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class HomeLoadErrorListener implements Response.ErrorListener {

    final HomeFragment outerFragment;

    HomeLoadErrorListener(HomeFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed request still sets reloadReady, the same as a successful response does.
        outerFragment.reloadReady = true;
    }
}
