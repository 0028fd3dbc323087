/*
 * Checks the gates around signing up for a live and following a teacher. Signed out, tapping
 * sign-up on a live's detail or 关注 on a teacher page starts RegisterAndLoginActivity. Signed in,
 * following shows 关注成功. Tapping 已关注 then opens a confirm dialog: cancel keeps the teacher in the
 * server's followed list, and ok removes it. openTeacher builds a Teacher that holds only its id,
 * opens its page through PageNavigator and waits for a profile text.
 */
package com.lorrorex.courser.jobs.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.teacher.TeacherMainActivity;
import com.lorrorex.courser.activity.user.RegisterAndLoginActivity;
import com.lorrorex.courser.activity.videolive.LiveCourseListActivity;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.view.PageNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The gates that signing up for a live and following a teacher rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveTeacherRulesTest extends LiveJobsBase {

    private static Activity openTeacher(int id) {
        Application app = RuntimeEnvironment.getApplication();
        Teacher t = new Teacher();
        t.teacher_id = id;
        PageNavigator.openTeacherMainDefault(app, t);
        Activity page = launch(TeacherMainActivity.class, shadowOf(app).getNextStartedActivity());
        // Both tests open teacher 2; any teacher opened here must show this intro text, or the
        // wait fails after 10000 ms.
        assertTrue(runUntil(() -> textsOf(page).contains("擅长阅读与写作。"), 10000));
        return page;
    }

    @Test
    public void signedOutSignUpAndFollowLeadToLogin() {
        // Clears the profile so the test starts signed out, whatever an earlier step left.
        SignInUser.getInstance().clearUserProfile();
        Application app = RuntimeEnvironment.getApplication();
        PageNavigator.openLiveCourseList(app);
        Activity list = launch(LiveCourseListActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(runUntil(() -> textsOf(list).contains("英语作文提分直播"), 10000));
        ((ListView) list.findViewById(R.id.livecourse_listview)).performItemClick(null, 2, 0);
        Activity detail = follow(list);
        assertTrue(runUntil(() -> textsOf(detail).contains("立即报名"), 10000));
        detail.findViewById(R.id.live_detail_courseLL).performClick();
        // Takes the next started intent off the detail's queue; only the login screen may have
        // been started, with no sign-up done.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(RegisterAndLoginActivity.class.getName(), next.getComponent().getClassName());

        Activity page = openTeacher(2);
        tap(page, "关注");
        next = shadowOf(page).getNextStartedActivity();
        assertEquals(RegisterAndLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unfollowAsksFirstAndKeepsTheTeacherOnCancel() {
        UserProfile me = signIn("13800003401");
        Activity page = openTeacher(2);
        tap(page, "关注");
        assertTrue(runUntil(() -> toast().equals("关注成功"), 10000));

        tap(page, "已关注");
        ShadowDialog.getLatestDialog().findViewById(R.id.customer_dialog_cancel).performClick();
        // Gives a wrongly sent unfollow time to reach the server before the list is read.
        runFor(300);
        // The trailing comma keeps ids such as 20 or 21 from matching teacher 2.
        assertTrue(serverGet("user/teachers?sid=" + me.session_id).toString().contains("\"teacher_id\":2,"));

        tap(page, "已关注");
        ShadowDialog.getLatestDialog().findViewById(R.id.customer_dialog_ok).performClick();
        assertTrue(runUntil(() -> toast().equals("已经取消关注"), 10000));
        assertTrue(textsOf(page).contains("关注"));
        assertFalse(serverGet("user/teachers?sid=" + me.session_id).toString().contains("\"teacher_id\":2,"));
    }
}
