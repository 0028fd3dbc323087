/*
 * Shows the help-feedback submit screen. onCreate reads a feedback type, a video id and a title
 * from the launching intent and copies them into the HelpFeedBackFragment's arguments under the
 * same keys. It then commits the fragment into its container. Back-key presses and configuration
 * changes are forwarded to the fragment.
 */
package com.lorrorex.courser.activity.feedback;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.fragment.feedback.HelpFeedBackFragment;
import com.lorrorex.courser.util.MyLogger;

/**
 * 在线帮助反馈 提交界面的Activity
 */

public class HelpFeedBackActivity extends BaseActivity {
    /**
     * These keys name both the intent extras and the fragment argument entries, so callers and the
     * fragment must use the same strings.
     */
    public static String feedBackTypeKey = "feedBackType";
    public static String videoIdKey = "video_id";
    public static String titleKey = "title";
    private HelpFeedBackFragment fragment;
    /**
     * Used as the type when the intent carries no feedBackType extra.
     */
    public  int defaultFeedBackType = 5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_feed_back);

        fragment = new HelpFeedBackFragment();

        int feedBackType = this.getIntent().getIntExtra(feedBackTypeKey, defaultFeedBackType);

        // -1 when the intent has no video id.
        int videoId = this.getIntent().getIntExtra(videoIdKey, -1);

        // Null when no title extra is present; it is stored in the bundle as is.
        String title= this.getIntent().getStringExtra(titleKey);

        Bundle bundle = new Bundle();

        bundle.putInt(feedBackTypeKey, feedBackType);

        bundle.putInt(videoIdKey, videoId);

        bundle.putString(titleKey, title);

        // Arguments are set before the commit so the fragment has them when it is created.
        fragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_help_feed_back, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The fragment sees back first; super then applies its default handling.
            fragment.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        fragment.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Logs with an empty tag only to mark teardown.
        MyLogger.e("","HelpFeedBackActivity onDestroy");

    }
}
