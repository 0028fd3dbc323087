package com.lorrorex.courser.jobs.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.course.CourseMainActivity;
import com.lorrorex.courser.activity.course.CourseQuestionActivity;
import com.lorrorex.courser.view.course.BaseCourseQuestionCard;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A course's test, answered and submitted, then its analysis. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseQuestionTest extends CourseTestBase {

    @Test
    public void answerAndSubmitCourseTest() {
        CourseSignIn.signIn("13800002021");
        Activity course = CourseWatchTest.openCourse(101);
        // the test tab: its start control shows with its word; no retest before a test
        ((ViewPager) course.findViewById(R.id.course_main_viewpager)).setCurrentItem(CourseMainActivity.TAB_TEST, false);
        runFor(200);
        show(course, "course-test-tab");
        assertWord(course, R.id.coursetestfragment_start_test, "测评");
        assertTrue(textsOf(course), textsOf(course).contains("测评 | " + course.getString(R.string.course_question_completes_evaluation_reward)));
        assertEquals(0, wordOver(course, R.id.coursetestfragment_retest).getWidth());
        int startColour = CourseWatchTest.centre(course.findViewById(R.id.coursetestfragment_start_test));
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
        // the photo question's card: its controls with their words; choosing to photograph the
        // answer shows the guide the first time, and a tap on it opens the camera
        assertTrue(CourseWatchTest.shown(questions, R.id.coursequestionandanswercard_upload_btn, R.id.coursequestionandanswercard_discard_btn));
        assertTrue(textsOf(questions), textsOf(questions).contains("上传答案 | 放弃答题 | "));
        questions.findViewById(R.id.coursequestion_answer_camera).performClick();
        runFor(300);
        show(questions, "course-question-photo-guide");
        CourseWatchTest.tapOnScreen(questions, questions.findViewById(R.id.example_1));
        Intent camera = shadowOf(questions).getNextStartedActivity();
        assertTrue(String.valueOf(camera), camera != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction()));
        assertEquals(View.GONE, questions.findViewById(R.id.first_commit_view).getVisibility());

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
        // the photo question, left unanswered, says so; its analysis picture, and the question's
        // own picture under it, are scrolled to whole on the screen
        pager.setCurrentItem(2, false);
        runFor(300);
        show(questions, "course-question-photo-analysis");
        TextView none = questions.findViewById(R.id.choiceanalysis_check_no_image);
        assertTrue(none.isShown() && questions.getString(R.string.course_question_no_answer).contentEquals(none.getText()));
        View picture = questions.findViewById(R.id.questionandansweranalysis_answer_analysis_imageview);
        assertTrue(onScreen(picture));
        View card = picture;
        while (!(card instanceof BaseCourseQuestionCard)) {
            card = (View) card.getParent();
        }
        assertTrue(onScreen(card.findViewById(R.id.coursetestchoicecard_content_imageview)));
        // the course's test tab now shows the paper as handed in
        runFor(300);
        assertTrue(textsOf(course), textsOf(course).contains(course.getString(R.string.course_question_marked_finish)));
        assertWord(course, R.id.coursetestfragment_start_test, "测评");
        show(course, "course-test-tab-marked");
        // the marked test's image is told apart from the one that starts a test
        assertTrue(CourseWatchTest.apart(startColour, CourseWatchTest.centre(course.findViewById(R.id.coursetestfragment_start_test))));
        assertWord(course, R.id.coursetestfragment_retest, "重新测评");
        course.findViewById(R.id.coursetestfragment_start_test).performClick();
        Activity reopened = follow(course);
        assertTrue(runUntil(() -> reopened.findViewById(R.id.choiceanalysis_check_answer) != null, 10000));
        // and so it reads when the course is opened again
        Activity again = CourseWatchTest.openCourse(101);
        runFor(300);
        assertTrue(textsOf(again), textsOf(again).contains(course.getString(R.string.course_question_marked_finish)));
        show(again, "course-test-again");
    }

    /** The photo answer goes to its own card though the user went back to another question while it uploaded. */
    @Test
    public void photoAnswerUploadedWhileAnotherQuestionShowsLandsOnItsCard() throws IOException {
        CourseSignIn.signIn("13800002022");
        Activity course = CourseWatchTest.openCourse(101);
        ((ViewPager) course.findViewById(R.id.course_main_viewpager)).setCurrentItem(CourseMainActivity.TAB_TEST, false);
        runFor(200);
        course.findViewById(R.id.coursetestfragment_start_test).performClick();
        Activity questions = follow(course);
        assertTrue(runUntil(() -> textsOf(questions).contains("1/3"), 10000));
        ViewPager pager = questions.findViewById(R.id.coursequestion_answer_viewpager);
        pager.setCurrentItem(2, false);
        runFor(300);
        questions.findViewById(R.id.coursequestion_answer_camera).performClick();
        runFor(300);
        CourseWatchTest.tapOnScreen(questions, questions.findViewById(R.id.example_1));
        // the photo is taken, and the user goes back to question 2 while it uploads
        returnCameraPhoto(questions);
        pager.setCurrentItem(1, false);
        assertTrue(runUntil(() -> toast().equals(questions.getString(R.string.api_upload_image_request_success_tip)), 10000));
        assertTrue(textsOf(questions).contains("2/3"));
        pager.setCurrentItem(2, false);
        runFor(300);
        show(questions, "course-question-photo-uploaded");
        assertTrue(questions.findViewById(R.id.questionandansweranalysis_check_container).isShown());
    }

    /** Whether the view, scrolled to, shows whole on the screen with a size. */
    private static boolean onScreen(View v) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return v.isShown() && v.getHeight() > 0 && at[1] >= 0 && at[1] + v.getHeight() <= v.getRootView().getHeight();
    }

    /** The word that lies over an image button, beside it in its row. */
    private static View wordOver(Activity screen, int imageId) {
        View image = screen.findViewById(imageId);
        ViewGroup row = (ViewGroup) image.getParent();
        return row.getChildAt(row.indexOfChild(image) + 1);
    }

    /** The image button shows, sized, with its word over the whole of it. */
    private static void assertWord(Activity screen, int imageId, String word) {
        View image = screen.findViewById(imageId);
        View label = wordOver(screen, imageId);
        assertTrue(image.isShown() && image.getWidth() > 0 && image.getHeight() > 0);
        assertTrue(label instanceof TextView);
        assertEquals(word, ((TextView) label).getText().toString());
        assertEquals(image.getWidth(), label.getWidth());
        assertEquals(image.getHeight(), label.getHeight());
    }
}
