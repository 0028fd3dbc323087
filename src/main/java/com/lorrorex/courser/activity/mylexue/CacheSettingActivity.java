/*
 * Shows which storage, internal or external SD card, is selected for the cache by reading
 * isUseExtSdcard from AppPreferences and showing the check image next to that option. Each option
 * row gets a click listener that holds this activity.
 */
package com.lorrorex.courser.activity.mylexue;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.config.AppPreferences;

/**
 * 功能描述：缓存设置<br>
 */
public class CacheSettingActivity extends BaseActivity {
    boolean useExtSdcard;

    LinearLayout settingToSdcardLayout;
    LinearLayout settingToExtSdcardLayout;

    ImageView sdcardImage;
    ImageView extSdcardImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate already runs with
        // the content view in place.
        setContentView(R.layout.activity_cache_setting);
        super.onCreate(savedInstanceState);

        settingToSdcardLayout = (LinearLayout) findViewById(R.id.settingtosdcard);
        settingToExtSdcardLayout = (LinearLayout) findViewById(R.id.settingtoextsdcard);
        sdcardImage = (ImageView) findViewById(R.id.imgsdcard);
        extSdcardImage = (ImageView) findViewById(R.id.imgextsdcard);

        // 读取记录
        useExtSdcard = AppPreferences.getInstance(this).isUseExtSdcard();
        // Exactly one of the two check images is visible, matching the stored preference.
        if (useExtSdcard) {
            sdcardImage.setVisibility(View.GONE);
            extSdcardImage.setVisibility(View.VISIBLE);
        } else {
            sdcardImage.setVisibility(View.VISIBLE);
            extSdcardImage.setVisibility(View.GONE);
        }

        // These listeners receive the activity, whose package-private fields they can reach.
        settingToSdcardLayout.setOnClickListener(new SdcardSettingClickListener(this));
        settingToExtSdcardLayout.setOnClickListener(new ExtSdcardSettingClickListener(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
