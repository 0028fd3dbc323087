/*
 * Volley error listener for HomeFragment's list request: any failure, whatever its kind, shows the
 * NoData state in the list and then marks the request as finished.
 */
package com.lorrorex.courser.fragment.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

class HomeErrorListener implements Response.ErrorListener {

    private final HomeFragment homeFragment;

    HomeErrorListener(HomeFragment fragment) {
        this.homeFragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        homeFragment.showErrorInList(BaseErrorView.ErrorViewState.NoData);
        homeFragment.requestFinished = true;
    }
}
