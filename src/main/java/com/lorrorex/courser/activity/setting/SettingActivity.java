/*
 * Shows the shared content-frame layout and adds nothing beyond BaseActivity's behaviour.
 */
package com.lorrorex.courser.activity.setting;

import android.os.Bundle;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;

public class SettingActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shared_contentframe);
	}
}
