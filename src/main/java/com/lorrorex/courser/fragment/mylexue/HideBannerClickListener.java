/*
 * Click listener that hides the guide cover overlay on MyLorrorexFragment and writes the
 * banner-hidden setting.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.view.View;

import com.lorrorex.courser.config.AppPreferences;

/**
 * Listener to hide banner.
 */
class HideBannerClickListener implements View.OnClickListener {
    final MyLorrorexFragment fragment;

    HideBannerClickListener(MyLorrorexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.guideCoverContainer.setVisibility(View.GONE);
        // The setting goes through AppPreferences for the host activity, so it outlives this
        // fragment.
        AppPreferences.getInstance(fragment.getHostActivity()).setBannerHidden(false);
    }
}
