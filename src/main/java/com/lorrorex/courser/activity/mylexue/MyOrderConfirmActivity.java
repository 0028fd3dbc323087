/*
 * Hosts MyOrderConfirmFragment in the shared wrapper layout and passes the back key to it before
 * the activity handles it.
 */
package com.lorrorex.courser.activity.mylexue;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.fragment.mylexue.MyOrderConfirmFragment;
import com.lorrorex.courser.fragment.shared.BaseFragment;

public class MyOrderConfirmActivity extends BaseActivity {

    private BaseFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_wrapper_layout);
        fragment = new MyOrderConfirmFragment();
        // commitAllowingStateLoss avoids an exception when state was already saved, at the risk of
        // losing the transaction. Every onCreate puts a fresh fragment in content_frame.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment hears about back on key down, then super.onKeyDown lets the normal back
        // action follow on key release.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            fragment.onBackPressed();
        return super.onKeyDown(keyCode, event);
    }
}
