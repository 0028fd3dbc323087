/*
 * Volley success listener for the collect post state request: it hands the parsed list to
 * HomeFragment's applyCollectionState only when the response is non-null and isSeccuss() returns
 * true, and otherwise leaves the fragment unchanged.
 */
package com.lorrorex.courser.fragment.main;

import com.android.volley.Response;
import com.lorrorex.courser.model.contact.CollectPostStateListData;

/**
 * Applies the collect post state to HomeFragment when the response succeeds.
 */
class CollectPostStateResponseListener implements Response.Listener<CollectPostStateListData> {

    private final HomeFragment homeFragment;

    CollectPostStateResponseListener(HomeFragment fragment) {
        this.homeFragment = fragment;
    }

    @Override
    public void onResponse(CollectPostStateListData response) {
        handleCollectPostState(response);
    }

    public void handleCollectPostState(CollectPostStateListData data) {
        if (data != null && data.isSeccuss())
            homeFragment.applyCollectionState(data);
    }
}
