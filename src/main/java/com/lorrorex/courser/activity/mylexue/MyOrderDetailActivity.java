/*
 * Opens MyOrderDetailFragment for one order, copying the "orderId" and "productId" extras into the
 * fragment's arguments. It passes the back key to that fragment before the activity handles it.
 */
package com.lorrorex.courser.activity.mylexue;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.fragment.mylexue.MyOrderDetailFragment;
import com.lorrorex.courser.fragment.shared.BaseFragment;

public class MyOrderDetailActivity extends BaseActivity {

    private BaseFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "" defaults remain only when there is no intent; an intent without these extras
        // yields null for them.
        String orderId = "";
        String productId = "";
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("orderId");
            productId = intent.getStringExtra("productId");
        }
        setContentView(R.layout.activity_fragment_wrapper_layout);
        fragment = new MyOrderDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("productId", productId);
        // Arguments are attached before the transaction commits so the fragment can read them once
        // it is created.
        fragment.setArguments(bundle);
        // commitAllowingStateLoss avoids an exception if state was already saved, though the
        // transaction could then be lost.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment is told on key down; super.onKeyDown still runs, so the activity's default
        // back action follows.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            fragment.onBackPressed();
        return super.onKeyDown(keyCode, event);
    }
}
