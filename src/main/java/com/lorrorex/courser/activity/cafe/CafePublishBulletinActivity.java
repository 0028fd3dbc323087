/*
 * Hosts a PublishBulletinFragment in content_frame and forwards back-key presses and configuration
 * changes to it.
 */
package com.lorrorex.courser.activity.cafe;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.fragment.cafe.PublishBulletinFragment;
import com.lorrorex.courser.fragment.shared.BaseFragment;

public class CafePublishBulletinActivity extends BaseActivity {
    private BaseFragment fragment;

    public static final String jumpFromTeacherRoleKey = "jumpFromTeacherRole";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coffeehouse_publish_bulletinactivity);
        // A restored fragment is reused; otherwise a new one replaces the content. commitAllowingStateLoss lets the
        // commit go through even after state was saved.
        if (savedInstanceState != null) {
            fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        }
        if (fragment == null) {
            fragment = new PublishBulletinFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,
                    fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment sees the back key first; super.onKeyDown still runs afterwards, so the
        // default back handling goes ahead too.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only for changes the activity declares it handles itself; the
        // fragment is told so it can adjust its views.
        fragment.onConfigurationChanged(newConfig);
    }

}
