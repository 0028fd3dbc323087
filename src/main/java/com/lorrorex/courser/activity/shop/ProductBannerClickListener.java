/*
 * A banner tap on the product page plays the product video; the tapped banner itself is not read.
 */
package com.lorrorex.courser.activity.shop;

import android.text.TextUtils;

import com.lorrorex.courser.model.contact.Banner;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.view.banner.BannerView;

/**
 * 商品详情顶部横幅：商品有介绍视频时点击播放，非 WiFi 下先提示
 */
class ProductBannerClickListener implements BannerView.OnBannerClickListener {
    final ProductDetailActivity activity;
    final String videoUrl;

    ProductBannerClickListener(ProductDetailActivity activity, String videoUrl) {
        this.activity = activity;
        this.videoUrl = videoUrl;
    }

    @Override
    public void onClick(Banner banner) {
        // With no video URL, whether null or empty, the tap does nothing.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // On Wi-Fi the video plays at once; otherwise showNonWifiDialog asks first, using the same
        // URL.
        if (NetworkUtils.isWifiConnected(activity)) {
            activity.playVideo(videoUrl);
        } else {
            activity.showNonWifiDialog(videoUrl);
        }
    }
}
