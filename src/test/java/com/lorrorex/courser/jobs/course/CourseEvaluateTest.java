package com.lorrorex.courser.jobs.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.course.CourseEvaluateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Job 6: evaluate a course from its comments tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseEvaluateTest extends CourseTestBase {

    @Test
    public void evaluateCourseFromItsCommentsTab() {
        CourseSignIn.signIn("13800002011");
        Activity course = CourseWatchTest.openCourse(102);
        course.findViewById(R.id.course_comment_start_comment).performClick();
        Activity evaluate = follow(course);
        assertTrue(evaluate instanceof CourseEvaluateActivity);
        runFor(500);
        show(evaluate, "course-evaluate");
        assertTrue(textsOf(evaluate).contains("第一章 函数的单调性"));

        // one star asks for a longer text, and nothing is posted
        evaluate.findViewById(R.id.starview_icon_first).performClick();
        EditText input = evaluate.findViewById(R.id.publish_content_input);
        input.setText("太快");
        evaluate.findViewById(R.id.header_publish_btn).performClick();
        runFor(500);
        assertTrue(dialogText(), dialogText().contains("至少需要15个字"));
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse(evaluate.isFinishing());

        // four stars and a real text are posted; the screen closes
        evaluate.findViewById(R.id.starview_icon_fourth).performClick();
        input.setText("例题讲得很清楚，收获很大");
        evaluate.findViewById(R.id.header_publish_btn).performClick();
        assertTrue(runUntil(evaluate::isFinishing, 10000));
        assertEquals(evaluate.getString(R.string.course_evaluator_publish_content_post_success),
                toast());
        String list = CourseSignIn.get("video/comment_list?vid=102");
        assertTrue(list, list.contains("例题讲得很清楚，收获很大") && list.contains("\"grade\":4")
                && list.contains("\"commented\":1"));
    }
}
