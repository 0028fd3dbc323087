/*
 * Picks internal storage as the cache location. It clears the activity's useExtSdcard flag and
 * stores false through AppPreferences, then shows only the internal-storage check mark.
 */
package com.lorrorex.courser.activity.mylexue;

import android.view.View;

import com.lorrorex.courser.config.AppPreferences;

/**
 * 缓存位置选择：内置存储
 */
class SdcardSettingClickListener implements View.OnClickListener {
    final CacheSettingActivity activity;

    SdcardSettingClickListener(CacheSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.useExtSdcard = false;
        // Both the in-memory flag and the stored preference are set, so the open screen and later
        // launches read the same choice.
        AppPreferences.getInstance(activity).setUseExtSdcard(false);
        activity.sdcardImage.setVisibility(View.VISIBLE);
        activity.extSdcardImage.setVisibility(View.GONE);
    }
}
