/*
 * Shows a MyTaskFragment built with true in the shared content frame. No fragment reference is
 * kept, so the back key gets only the activity's default handling.
 */
package com.lorrorex.courser.activity.mylexue;

import android.os.Bundle;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.fragment.task.MyTaskFragment;

public class MyTaskActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_contentframe);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new MyTaskFragment(true)).commitAllowingStateLoss();
    }
}
