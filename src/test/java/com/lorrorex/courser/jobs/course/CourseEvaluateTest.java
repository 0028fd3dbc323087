package com.lorrorex.courser.jobs.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.course.CourseEvaluateActivity;
import com.lorrorex.courser.activity.course.CourseMainActivity;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.course.CourseCommentCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Evaluate a course from its comments tab; a teacher's reply reaches the student's course messages. */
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

        // three stars need no words: posted without any; the screen closes
        evaluate.findViewById(R.id.starview_icon_third).performClick();
        input.setText("");
        evaluate.findViewById(R.id.header_publish_btn).performClick();
        assertTrue(runUntil(evaluate::isFinishing, 10000));
        assertEquals(evaluate.getString(R.string.course_evaluator_publish_content_post_success),
                toast());
        String list = CourseSignIn.get("video/comment_list?vid=102");
        assertTrue(list, list.contains("\"comment_content\":\"\"") && list.contains("\"grade\":3")
                && list.contains("\"commented\":1"));
    }

    @Test
    public void teacherReplyReachesStudentMessagesAndOpensTheCourse() {
        UserProfile student = signIn("13800002012");
        serverGet("video/comment_save?vid=106&grade=5&content=受力分析讲得真好&sid=" + student.session_id);

        // the course's teacher, 张伟, seeded on the server, signs in by phone and code
        UserProfile teacher = signIn("13900000003");
        Activity course = CourseWatchTest.openCourse(106);
        assertTrue(runUntil(() -> textsOf(course).contains("受力分析讲得真好"), 10000));
        // on the comments tab the row shows its name, date, text and grade, and the teacher's
        // reply button, each sized
        ((ViewPager) course.findViewById(R.id.course_main_viewpager)).setCurrentItem(2, false);
        runFor(300);
        show(course, "course-comments-teacher");
        assertTrue(CourseWatchTest.shown(course, R.id.course_comment_card_name, R.id.course_comment_card_date,
                R.id.course_comment_card_content, R.id.course_comment_card_comment_type));
        // 回复 opens the box with its input, count and 发送; typing counts down, 发送 sends
        CourseWatchTest.tapOnScreen(course, course.findViewById(R.id.teacher_server_input_ll));
        View box = course.findViewById(R.id.reply_input_box_view);
        assertTrue(CourseWatchTest.shown(course, R.id.reply_input_box_view, R.id.et_sendmessage,
                R.id.view_show_text_num_tv, R.id.btn_send));
        // a tap on the dim layer over the page closes the box; 回复 opens it again
        show(course, "course-reply-dim");
        CourseWatchTest.tapOnScreen(course, course.findViewById(R.id.reply_input_bg_dim));
        show(course, "course-reply-dim-closed");
        assertFalse(box.isShown() || course.findViewById(R.id.reply_input_bg_dim).isShown());
        CourseWatchTest.tapOnScreen(course, course.findViewById(R.id.teacher_server_input_ll));
        ((EditText) box.findViewById(R.id.et_sendmessage)).setText("谢谢，继续加油");
        show(course, "course-reply-box");
        assertTrue(textsOf(box), textsOf(box).contains("493") && textsOf(box).contains("发送"));
        CourseWatchTest.tapOnScreen(course, box.findViewById(R.id.btn_send));
        assertTrue(runUntil(() -> textsOf(course).contains("谢谢，继续加油"), 10000));
        // the reply shows under the comment: avatar, name, its words and date, each drawn
        ((ListView) course.findViewById(R.id.course_comment_listview)).scrollListBy(120);
        runFor(300);
        show(course, "course-reply-card");
        assertTrue(CourseWatchTest.shown(course, R.id.course_reply_card_comment_avatar, R.id.course_reply_card_name,
                R.id.course_reply_card_content, R.id.course_reply_card_date));
        assertTrue(((TextView) course.findViewById(R.id.course_reply_card_content)).getText().toString().endsWith("谢谢，继续加油"));
        assertTrue(CourseSignIn.get("video/comment_list?vid=106").contains("谢谢，继续加油"));

        // the student's course messages show the teacher's reply, which opens that course
        signIn("13800002012");
        Activity host = host();
        PageNavigator.openMyMessages(host);
        Activity messages = follow(host);
        ((ViewPager) messages.findViewById(R.id.my_message_viewpager)).setCurrentItem(1, false);
        assertTrue(runUntil(() -> messages.findViewById(R.id.view_class_post_msg_ll) != null, 10000));
        show(messages, "course-messages");
        TextView name = messages.findViewById(R.id.origContent);
        assertEquals(teacher.user_name, name.getText().toString());
        // the row shows the name and is there to tap
        assertTrue(name.isShown() && name.getWidth() > 0 && messages.findViewById(R.id.view_class_post_msg_ll).getHeight() > 0);
        messages.findViewById(R.id.view_class_post_msg_ll).performClick();
        Activity opened = follow(messages);
        assertTrue(opened instanceof CourseMainActivity);
        assertTrue(runUntil(() -> textsOf(opened).contains("牛顿运动定律"), 10000));
    }

    @Test
    public void teacherRepliesAreDrawnUnderReusedCommentCards() {
        // enough comments that the list reuses its cards; 节奏有点快 already holds a reply
        for (int i = 0; i < 6; i++) {
            serverGet("video/comment_save?vid=101&grade=4&content=第" + i + "条评价&sid=" + signIn("1380000207" + i).session_id);
        }
        UserProfile teacher = signIn("13900000001");
        serverGet("video/reply_save?vid=101&cid=7002&content=先看例题&sid=" + teacher.session_id);
        Activity course = CourseWatchTest.openCourse(101);
        ((ViewPager) course.findViewById(R.id.course_main_viewpager)).setCurrentItem(2, false);
        assertTrue(runUntil(() -> textsOf(course).contains("第5条评价"), 10000));
        reply(course, "讲得很清楚", "谢谢支持");
        reply(course, "节奏有点快", "下节放慢");
        // each reply row is drawn whole under its comment
        assertRepliesDrawn(course, card(course, "讲得很清楚"), "谢谢支持");
        assertRepliesDrawn(course, card(course, "节奏有点快"), "先看例题", "下节放慢");
    }

    private static void reply(Activity course, String comment, String words) {
        CourseWatchTest.tapOnScreen(course, card(course, comment).findViewById(R.id.teacher_server_input_ll));
        View box = course.findViewById(R.id.reply_input_box_view);
        ((EditText) box.findViewById(R.id.et_sendmessage)).setText(words);
        CourseWatchTest.tapOnScreen(course, box.findViewById(R.id.btn_send));
        // the list reloads with the reply bound to the comment
        assertTrue(runUntil(() -> CourseWatchTest.comments(course).stream().anyMatch(c -> c.replys != null
                && c.replys.stream().anyMatch(r -> words.equals(r.reply_content))), 10000));
        runFor(300);
    }

    /** The comment's card, the list scrolled down until its top shows. */
    private static CourseCommentCard card(Activity course, String comment) {
        ListView list = course.findViewById(R.id.course_comment_listview);
        for (int step = 0; step < 40; step++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View v = list.getChildAt(i);
                if (v instanceof CourseCommentCard && textsOf(v).contains(comment) && v.getTop() >= 0) {
                    return (CourseCommentCard) v;
                }
            }
            list.scrollListBy(60);
            runFor(100);
        }
        throw new AssertionError(comment + " not shown");
    }

    /** The card's reply list holds a row for each reply, each laid out whole within the list. */
    private static void assertRepliesDrawn(Activity course, CourseCommentCard card, String... words) {
        ListView replies = card.findViewById(R.id.view_teacher_reply_list);
        // scrolled until the last reply row shows
        ListView list = course.findViewById(R.id.course_comment_listview);
        for (int step = 0; step < 10 && card.getTop() + replies.getBottom() > list.getHeight(); step++) {
            list.scrollListBy(40);
            runFor(100);
        }
        show(course, "course-replies-" + words.length);
        assertEquals(words.length, replies.getAdapter().getCount());
        assertEquals(words.length, replies.getChildCount());
        for (int i = 0; i < words.length; i++) {
            View row = replies.getChildAt(i);
            assertTrue(((TextView) row.findViewById(R.id.course_reply_card_content)).getText().toString().endsWith(words[i]));
            assertTrue(row.getHeight() > 0 && row.getBottom() <= replies.getHeight());
        }
        assertEquals(replies.getHeight(), replies.getChildAt(words.length - 1).getBottom());
    }
}
