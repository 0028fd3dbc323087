/*
 * Screen hosting CourseEvaluateFragment for one course. It copies the course id, title, cover URL
 * and teacher from the launching intent into the fragment's arguments, under the same keys.
 * Without a valid course id the activity finishes before any fragment is attached. Back key
 * presses are forwarded to the fragment before the default handling.
 */
package com.lorrorex.courser.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.fragment.course.CourseEvaluateFragment;
import com.lorrorex.courser.fragment.shared.BaseFragment;

/**
 * 课程评论
 */
public class CourseEvaluateActivity extends BaseActivity {
    /**
     * Required intent extra; -1, the default when it is absent, counts as missing.
     */
    public static final String EXTRA_COURSE_ID = "courseId";

    //课程的标题
    public static final String EXTRA_COURSE_TITLE = "courseTitle";

    //课程的封面地址
    public static final String EXTRA_COURSE_COVER_URL = "courseCoverURL";

    //课程的老师
    public static final String EXTRA_TEACHER_NAME = "teacherName";
    public static final String EXTRA_TEACHER_ID = "teacherID";

    private int courseId;
    private String courseTitle;
    private String courseCoverUrl;
    private String teacherName;
    private int teacherId;

    /**
     * Created in onCreate before the id check, so onKeyDown can reach it even when the activity is
     * finishing.
     */
    private BaseFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_wrapper_layout);
        fragment = new CourseEvaluateFragment();
        courseId = -1;
        Intent intent = getIntent();
        if (intent != null) {
            courseId = getIntent().getIntExtra(EXTRA_COURSE_ID, -1);
            courseTitle = getIntent().getStringExtra(EXTRA_COURSE_TITLE);
            courseCoverUrl = getIntent().getStringExtra(EXTRA_COURSE_COVER_URL);
            teacherName = getIntent().getStringExtra(EXTRA_TEACHER_NAME);
            teacherId = getIntent().getIntExtra(EXTRA_TEACHER_ID, -1);
        }
        // Also covers a null intent, since courseId was preset to -1.
        if (courseId == -1) {
            finish();
        } else {
            //把id传到fragment中
            Bundle extras = new Bundle();
            extras.putInt(EXTRA_COURSE_ID, courseId);
            extras.putString(EXTRA_COURSE_TITLE, courseTitle);
            extras.putString(EXTRA_COURSE_COVER_URL, courseCoverUrl);
            extras.putString(EXTRA_TEACHER_NAME, teacherName);
            extras.putInt(EXTRA_TEACHER_ID, teacherId);
            fragment.setArguments(extras);

            // commitAllowingStateLoss lets the transaction proceed even after state was saved, but
            // it may then be lost on restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The fragment sees the back key first, but the event still goes to super, so the
            // default back handling also runs.
            fragment.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
}
