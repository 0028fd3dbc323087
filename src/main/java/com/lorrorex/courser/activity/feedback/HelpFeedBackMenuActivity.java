/*
 * Shows the help-feedback menu, where the user picks the kind of feedback to send. A
 * HelpFeedBackMenuFragment is committed into the menu container on each onCreate. Back-key presses
 * and configuration changes are passed to that fragment before or after the default handling.
 */
package com.lorrorex.courser.activity.feedback;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.fragment.feedback.HelpFeedBackMenuFragment;

/**
 * 在线帮助反馈 选择要反馈的类型的Activity
 */

public class HelpFeedBackMenuActivity extends BaseActivity {

    private HelpFeedBackMenuFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_feed_back_menu);

        // A fresh fragment on each creation; commitAllowingStateLoss lets the commit proceed even
        // after state has been saved.
        fragment = new HelpFeedBackMenuFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.help_feed_back_menu_content, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The fragment is told about back first; super's result is returned unchanged.
            fragment.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        fragment.onConfigurationChanged(newConfig);
    }
}
