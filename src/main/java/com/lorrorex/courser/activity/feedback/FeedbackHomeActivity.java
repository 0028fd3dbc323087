/*
 * Shows a FeedbackFragment in the content frame and forwards back-key presses and configuration
 * changes to it. A new fragment is committed on every onCreate with commitAllowingStateLoss, so
 * the commit still goes through after state has been saved, at the cost of it not being restored.
 */
package com.lorrorex.courser.activity.feedback;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.fragment.feedback.FeedbackFragment;
import com.lorrorex.courser.fragment.shared.BaseFragment;

/**
 * @ClassName: FeedbackHomeActivity
 * @Description: 意见和建议的类
 */
public class FeedbackHomeActivity extends BaseActivity {


    /**
     * Key for an intent extra; it is not read in this class.
     */
    public static final String jumpFromTeacherRoleKey = "jumpFromTeacherRole";
    private BaseFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_activity);
        fragment = new FeedbackFragment();

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The fragment handles back first; super's return value is still what the activity
            // reports.
            fragment.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded by hand because the fragment's own handler is called directly here.
        fragment.onConfigurationChanged(newConfig);
    }
}
