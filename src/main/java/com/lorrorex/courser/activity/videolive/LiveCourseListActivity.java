/*
 * Hosts one LiveCourseListFragment in the shared content-frame layout.
 */
package com.lorrorex.courser.activity.videolive;

import android.os.Bundle;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.fragment.videolive.LiveCourseListFragment;

/**
 * 课程直播列表
 */
public class LiveCourseListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_contentframe);
        // replace puts the fragment in content_frame, and commitAllowingStateLoss still commits
        // after the activity state was saved, where commit would throw.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new LiveCourseListFragment()).commitAllowingStateLoss();
    }
}
