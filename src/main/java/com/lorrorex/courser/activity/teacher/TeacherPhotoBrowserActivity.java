/*
 * Wraps TeacherPhotoBrowserFragment. It copies the role flag from the intent into the fragment's
 * arguments and installs the fragment in content_frame. The fragment gets the first look at the
 * back key.
 */
package com.lorrorex.courser.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.fragment.teacher.TeacherPhotoBrowserFragment;

public class TeacherPhotoBrowserActivity extends BaseActivity {
    private BaseFragment fragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_wrapper_layout);

        Intent i= getIntent();
        // Defaults to true, unlike the fans and video list activities. The key is the lowercase
        // "jumpfromteacherrole", not their "jumpFromTeacherRole" constant, so callers must use
        // this exact key.
        boolean jumpfromteacherrole = i.getBooleanExtra("jumpfromteacherrole",true);

        Bundle bundle = new Bundle();
        bundle.putBoolean("jumpfromteacherrole",jumpfromteacherrole);
        fragment = new TeacherPhotoBrowserFragment();
        fragment.setArguments(bundle);
        // A fresh fragment is installed on every onCreate.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the default handling.
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The fragment is told first. super still runs, so the default back handling is kept.
            fragment.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
}
