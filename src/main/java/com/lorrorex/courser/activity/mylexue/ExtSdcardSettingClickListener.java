/*
 * Click handler that selects the external SD card as the cache location. It sets the activity
 * flag, saves the choice in AppPreferences and swaps which check image is visible.
 */
package com.lorrorex.courser.activity.mylexue;

import android.view.View;

import com.lorrorex.courser.config.AppPreferences;

/**
 * 缓存位置选择：外置SD卡
 */
class ExtSdcardSettingClickListener implements View.OnClickListener {
    final CacheSettingActivity activity;

    ExtSdcardSettingClickListener(CacheSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.useExtSdcard = true;
        AppPreferences.getInstance(activity).setUseExtSdcard(true);
        activity.sdcardImage.setVisibility(View.GONE);
        activity.extSdcardImage.setVisibility(View.VISIBLE);
    }
}
