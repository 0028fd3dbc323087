package com.lorrorex.courser.jobs.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.course.CourseQuestionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 5: a course's test, answered and submitted, then its analysis. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseQuestionTest extends CourseTestBase {

    @Test
    public void answerAndSubmitCourseTest() {
        CourseSignIn.signIn("13800002021");
        Activity course = CourseWatchTest.openCourse(101);
        course.findViewById(R.id.coursetestfragment_start_test).performClick();
        Activity questions = follow(course);
        assertTrue(String.valueOf(questions), questions instanceof CourseQuestionActivity);
        assertTrue(runUntil(() -> textsOf(questions).contains("1/3"), 10000));

        // single choice: B, then changed to A; multiple choice: A and C; the photo answer is left
        questions.findViewById(R.id.coursetestchoices_b_choice_checkbox).performClick();
        questions.findViewById(R.id.coursetestchoices_a_choice_checkbox).performClick();
        ViewPager pager = questions.findViewById(R.id.coursequestion_answer_viewpager);
        pager.setCurrentItem(1);
        runFor(300);
        assertTrue(textsOf(questions).contains("2/3"));
        questions.findViewById(R.id.coursetestchoices_a_choice_checkbox).performClick();
        questions.findViewById(R.id.coursetestchoices_c_choice_checkbox).performClick();
        pager.setCurrentItem(2);
        runFor(300);
        show(questions, "course-question");
        assertEquals(View.VISIBLE, questions.findViewById(R.id.coursequestion_answer_choicanalysiseview).getVisibility());

        questions.findViewById(R.id.headbar_right_btn_container).performClick();
        assertTrue(runUntil(() -> toast().equals(
                questions.getString(R.string.text_toast_submit_answer_success)), 10000));
        String paper = CourseSignIn.get("question/last_paper?vid=101");
        assertTrue(paper, paper.contains("\"question_id\":1,") && paper.contains("\"user_answer\":[\"A\"]")
                && paper.contains("\"user_answer\":[\"A\",\"C\"]"));
        // the choice questions now show their analysis, and again when the paper is reopened
        assertTrue(runUntil(() -> questions.findViewById(R.id.choiceanalysis_check_answer) != null, 10000));
        show(questions, "course-question-analysis");
        // under their labels: the right answer, and that the user's was right
        View right = questions.findViewById(R.id.choiceanalysis_check_user_answer_correct_container);
        assertTrue(right.isShown() && right.getHeight() > 0);
        assertTrue(textsOf(right.getRootView()), textsOf(right.getRootView()).contains(
                questions.getString(R.string.course_question_correct_answer) + " | A | " + questions.getString(R.string.course_question_answer_right)));
        // the course's test tab now shows the paper as handed in
        runFor(300);
        assertTrue(textsOf(course), textsOf(course).contains(course.getString(R.string.course_question_marked_finish)));
        course.findViewById(R.id.coursetestfragment_start_test).performClick();
        Activity reopened = follow(course);
        assertTrue(runUntil(() -> reopened.findViewById(R.id.choiceanalysis_check_answer) != null, 10000));
        // and so it reads when the course is opened again
        Activity again = CourseWatchTest.openCourse(101);
        runFor(300);
        assertTrue(textsOf(again), textsOf(again).contains(course.getString(R.string.course_question_marked_finish)));
        show(again, "course-test-again");
    }
}
