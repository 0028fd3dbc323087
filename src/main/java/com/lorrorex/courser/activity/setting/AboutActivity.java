/*
 * Shows an about screen whose version line fills the about_app_version format string with the
 * app's version name.
 */
package com.lorrorex.courser.activity.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.util.AppUtils;

public class AboutActivity extends BaseActivity {

    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutativity);

        versionText = (TextView) findViewById(R.id.about_version);
        // The format string must hold one placeholder, since String.format receives only the
        // version name.
        versionText.setText(String.format(getResources().getString(R.string.about_app_version), AppUtils.getVersionName(this)));
    }
}
