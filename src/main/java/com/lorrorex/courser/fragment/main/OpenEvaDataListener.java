package com.lorrorex.courser.fragment.main;

import com.android.volley.Response;
import com.lorrorex.courser.model.contact.OpenEvaData;

/**
 * Forwards each OpenEvaData response to the home adapter, and sets reloadReady even when the data
 * is dropped.
 */
class OpenEvaDataListener implements Response.Listener<OpenEvaData> {

    final HomeFragment outerFragment;

    OpenEvaDataListener(HomeFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    @Override
    public void onResponse(OpenEvaData openEvaData) {
        this.handleOpenEvaData(openEvaData);
    }

    public void handleOpenEvaData(OpenEvaData openEvaData) {
        // Only a response whose rpbd is set reaches the adapter.
        if (openEvaData != null && openEvaData.rpbd != null) {
            if (outerFragment.homeAdapter != null)
                outerFragment.homeAdapter.setEvaluateData(openEvaData);
        }
        outerFragment.reloadReady = true;
    }
}
