/*
 * Starts the product video when the banner is tapped. It plays at once on Wi-Fi; on any other
 * connection the activity first shows a dialog.
 */
package com.lorrorex.courser.activity.shop;

import com.lorrorex.courser.model.contact.Banner;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.view.banner.BannerView;

class BannerClickListener implements BannerView.OnBannerClickListener {
    final ProductDetailActivity activity;
    /**
     * Video address handed to the activity, whether it plays now or after the dialog.
     */
    final String url;

    BannerClickListener(final ProductDetailActivity activity, final String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(Banner banner) {
        if (NetworkUtils.isWifiConnected(activity)) {
            activity.playVideo(this.url);
            activity.activityTracker.onEvent("ComDetailVideo");
        } else {
            activity.showNonWifiDialog(this.url);
        }
    }
}
