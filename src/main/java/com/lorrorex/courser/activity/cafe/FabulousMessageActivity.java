/*
 * Hosts CafeHouseFabulousMsgFragment in the content_frame container and forwards back key presses
 * to it. The fragment is placed with commitAllowingStateLoss, so the transaction is not rejected
 * if the activity state has already been saved.
 */
package com.lorrorex.courser.activity.cafe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.fragment.cafe.CafeHouseFabulousMsgFragment;
import com.lorrorex.courser.fragment.shared.BaseFragment;

public class FabulousMessageActivity extends BaseActivity{
	private BaseFragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_fabulous_layout);
		fragment = new CafeHouseFabulousMsgFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The fragment's onBackPressed runs first, but the key still goes to super, so the default
		// back handling happens as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			fragment.onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
