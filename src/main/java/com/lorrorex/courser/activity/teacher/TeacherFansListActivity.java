/*
 * Shows a teacher's fans list. It reads the teacher id and the entry flag from the start intent,
 * picks one of two fragments, and passes the id through the fragment's arguments. It also wires
 * the header back button and lets the fragment see the back key before default handling.
 */
package com.lorrorex.courser.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.fragment.teacher.TeacherFansListFragment;
import com.lorrorex.courser.fragment.teacher.TeacherRoleFansListFragment;

/**
 * 粉丝列表
 *
 */
public class TeacherFansListActivity extends BaseActivity {
    /**
     * 是否进入从教师相关信息入口进入
     */
    public static final String JUMP_FROM_TEACHER_ROLE = "jumpFromTeacherRole";
    /**
     * Set from the intent in onCreate. It stays false when the extra is absent.
     */
    private boolean isFromTeacherRole = false;

    /**
     * Assigned in onCreate and used by onKeyDown to forward the back key.
     */
    BaseFragment fragment;
    private View backContainer;
    private TextView titleView;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent startIntent = getIntent();
        // -1 when the extra is missing. It is passed to the fragment unchanged, with no check
        // here.
        int teacherId = startIntent.getIntExtra("teacherId", -1);
        isFromTeacherRole = startIntent.getBooleanExtra(JUMP_FROM_TEACHER_ROLE, false);

        setContentView(R.layout.activity_teacher_fanslistactivity);

        // The role flag picks the fragment class. Both classes receive the same teacherId
        // argument.
        if (isFromTeacherRole){
            fragment = new TeacherRoleFansListFragment();
        }else{
            fragment = new TeacherFansListFragment();
        }

        Bundle bundle = new Bundle();
        bundle.putInt("teacherId" , teacherId);
        fragment.setArguments(bundle);
        // Runs after setContentView, so the content_frame container already exists.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
        initHeaderBar();
        initEmptyHook();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the default handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The fragment is told first. super still runs afterwards, so the activity's default
            // back handling is not suppressed.
            fragment.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initHeaderBar() {
        backContainer = findViewById(R.id.header_bar_back_container);
        titleView = (TextView) findViewById(R.id.header_bar_title);
        // The back listener receives this activity.
        backContainer.setOnClickListener(new FansListBackClickListener(this));
    }

    private void initEmptyHook() {
    }
}
