/*
 * Handles a tap on a mall row: it logs an analytics event when the owning adapter has a navigation
 * position above zero, then opens the product detail page for the tapped mall.
 */
package com.lorrorex.courser.adapter.listing;

import android.view.View;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.contact.Malls;
import com.lorrorex.courser.view.PageNavigator;

class MallClickListener implements View.OnClickListener {

    final MallsAdapter adapter;
    final Malls malls;

    MallClickListener(MallsAdapter adapter, Malls malls) {
        this.adapter = adapter;
        this.malls = malls;
    }

    @Override
    public void onClick(View view) {
        if (malls != null) {
            String mallName = "";
            // navPosition starts at -1 and only setMallsWithNavPosition changes it; e.g. a
            // position of 3 sends the event HomeNav_Card_3.
            if (adapter.navPosition > 0) {
                mallName = "HomeNav_Card_" + adapter.navPosition;
                CourserApplication.getAnalytics().onEvent(mallName);
            }
            // A missing cover passes an empty string instead of null as the image url.
            PageNavigator.openProductDetail(adapter.context,
                    malls.product_id,
                    malls.product_cover != null ? malls.product_cover.url
                            : "");
        }
    }
}
