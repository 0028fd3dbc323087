/*
 * Hosts a WebUploadFileFragment in the shared content frame. The activity's shareUrl intent extra
 * is passed through as the fragment's EXTRA_SHARE_URL argument.
 */
package com.lorrorex.courser.activity.myprogress;

import android.os.Bundle;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.fragment.mylexue.WebUploadFileFragment;

/**
 * 我的故事：上传作品页（WebUploadFileFragment），分享的是 PageNavigator.openMyProgress 传入的 shareUrl 页面。
 */
public class MyProgressActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_contentframe);
        WebUploadFileFragment fragment = new WebUploadFileFragment();
        Bundle arguments = new Bundle();
        // A missing extra puts null into the arguments.
        arguments.putString(WebUploadFileFragment.EXTRA_SHARE_URL, getIntent().getStringExtra("shareUrl"));
        fragment.setArguments(arguments);
        // replace also runs when the activity is recreated, so a fresh fragment takes the place of
        // the one the fragment manager restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
    }
}
