/*
 * Robolectric tests that drive the course page against the stub server and check its refusals and
 * limits. Each test inherits CourseTestBase's reset, so the static EventBus and signed-in user
 * start empty. The first test relies on that reset and runs with no one signed in. The others sign
 * a phone in with CourseSignIn before opening a course by its video id. They then confirm the
 * outcome from the dialogs, toasts, started activities or data the server has stored.
 */
package com.lorrorex.courser.jobs.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.user.RegisterAndLoginActivity;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.CommentData;
import com.lorrorex.courser.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The rules the course jobs rest on: sign-in first, payment stays in force, comment filters, limits. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseRulesTest extends CourseTestBase {

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so each call checks only
     * what the latest click started. If nothing started, next is null and the call throws a
     * NullPointerException rather than failing an assertion.
     */
    private static void assertLogin(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(RegisterAndLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signedOutUserIsSentToLoginForDanmakuTestCommentAndDownload() {
        // No sign-in here, so every control below meets the signed-out user left by the reset.
        Activity course = CourseWatchTest.openCourse(101);
        ((EditText) course.findViewById(R.id.course_et_sendmessage_landscape)).setText("你好");
        course.findViewById(R.id.course_videolive_btn_send_landscape).performClick();
        assertLogin(course);
        course.findViewById(R.id.coursetestfragment_start_test).performClick();
        assertLogin(course);
        course.findViewById(R.id.course_comment_start_comment).performClick();
        assertLogin(course);
        course.findViewById(R.id.courseinfofragment_course_download).performClick();
        assertLogin(course);
    }

    @Test
    public void paidCourseShowsItsUnpaidPath() {
        CourseSignIn.signIn("13800002051");
        Activity course = CourseWatchTest.openCourse(104);
        // Course 104 is a paid one: before any purchase, the bar over the video offers to buy.
        assertEquals(course.getString(R.string.product_detail_buy),
                ((TextView) course.findViewById(R.id.course_video_view)).getText().toString());
        // download: the balance is short
        course.findViewById(R.id.courseinfofragment_course_download).performClick();
        runFor(300);
        String dialog = dialogText();
        assertTrue(dialog, dialog.contains("30 钻石") && dialog.contains("余额不足"));
        // The download prompt is closed before the handout is tapped, so the next dialog read is
        // the handout's.
        ShadowDialog.getLatestDialog().dismiss();
        // handout: paid students only
        PdfHandoutTest.tap(course.findViewById(R.id.courseinfofragment_course_handout));
        runFor(300);
        dialog = dialogText();
        assertTrue(dialog, dialog.contains("已付费的同学才可以免费下载哦"));
        ShadowDialog.getLatestDialog().dismiss();
        // evaluation: only after watching
        course.findViewById(R.id.course_comment_start_comment).performClick();
        assertEquals("看过才能评价哦", toast());
        // Null means the evaluation screen was never started after the refusal toast.
        assertEquals(null, shadowOf(course).getNextStartedActivity());
    }

    @Test
    public void commentTabsFilterByGrade() {
        // a two-star comment joins the seeded five- and three-star ones: 中评, as its row labels it
        serverGet("video/comment_save?vid=101&grade=2&content=例题少了点&sid=" + signIn("13800002053").session_id);
        // The two-star comment was saved under the new user's session; clearing the profile lets
        // the page be read signed out.
        SignInUser.getInstance().clearUserProfile();
        Activity course = CourseWatchTest.openCourse(101);
        // Three comments: the two seeded ones plus the one just saved.
        assertTrue(runUntil(() -> CourseWatchTest.comments(course).size() == 3, 10000));
        View bar = course.findViewById(R.id.course_comment_commentbar);
        PdfHandoutTest.click(bar, "中评");
        // The 中评 tab holds the new two-star comment and the seeded three-star one, 节奏有点快.
        assertTrue(runUntil(() -> CourseWatchTest.comments(course).size() == 2, 10000));
        assertEquals("例题少了点", CourseWatchTest.comments(course).get(0).comment_content);
        assertEquals("节奏有点快", CourseWatchTest.comments(course).get(1).comment_content);
        PdfHandoutTest.click(bar, "差评");
        // The 差评 tab has no comments, so its error view shows instead of the list.
        assertTrue(runUntil(() -> course.findViewById(R.id.course_comment_errorview_container).getVisibility()
                == View.VISIBLE, 10000));
        PdfHandoutTest.click(bar, "好评");
        assertTrue(runUntil(() -> {
            java.util.List<CommentData> shown = CourseWatchTest.comments(course);
            return shown.size() == 1 && shown.get(0).grade == 5;
        }, 10000));
    }

    @Test
    public void overLongEvaluationIsRefusedBeforeSending() {
        CourseSignIn.signIn("13800002052");
        Activity course = CourseWatchTest.openCourse(103);
        course.findViewById(R.id.course_comment_start_comment).performClick();
        Activity evaluate = follow(course);
        runFor(300);
        StringBuilder text = new StringBuilder();
        // 141 characters is one over the limit of 140 that is formatted into the refusal message.
        for (int i = 0; i < 141; i++) {
            text.append('好');
        }
        ((EditText) evaluate.findViewById(R.id.publish_content_input)).setText(text);
        evaluate.findViewById(R.id.header_publish_btn).performClick();
        runFor(500);
        assertEquals(String.format(evaluate.getString(R.string.course_evaluator_publish_content_error_meet_limit), 140),
                toast());
        // The evaluation screen stays open after the refusal.
        assertFalse(evaluate.isFinishing());
        // The course's comment list lacks the text, so nothing was sent.
        assertFalse(CourseSignIn.get("video/comment_list?vid=103").contains("好好好"));
    }

    @Test
    public void praiseCountsRoundUpToTheNextWan() {
        // 19600 is 1.96万, which shows with one decimal as 2.0万.
        assertEquals("2.0万", AppUtils.getRoundingText(19600));
    }
}
