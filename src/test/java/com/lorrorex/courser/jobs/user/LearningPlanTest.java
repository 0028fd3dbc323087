/*
 * Robolectric test of a paid course bundle as it appears in the study centre and in its learning
 * plan. The test funds the wallet and buys product 502 through the stub server's pay calls. It
 * opens the study centre with a controller it keeps, taps the mission's start button and checks
 * that the plan lists only that bundle's lessons and hides the ticket title bar. It then taps a
 * lesson row with real touch events, records three watched videos on the server, and pauses and
 * resumes the kept centre so it shows the level-up dialog.
 */
package com.lorrorex.courser.jobs.user;

import com.lorrorex.courser.AppTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.course.CourseMainActivity;
import com.lorrorex.courser.activity.mylexue.MyLearningPlanActivity;
import com.lorrorex.courser.activity.mylexue.StudyCenterActivity;
import com.lorrorex.courser.view.PageNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The learning plan. A course bundle the user has paid for is a business mission in the
 * study centre; its "start learning" opens the plan (its title, no ticket page), which lists the
 * bundle's own lessons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LearningPlanTest extends AppTestBase {

    @Test
    public void aPaidBundleIsAMissionInTheStudyCentreAndItsPlanListsTheBundlesLessons() {
        String sid = signIn("13800008101").session_id;
        // the bundle is paid from the wallet, which only the test's own call fills
        serverGet("stub/wallet?sid=" + sid + "&diamond_balance=120");
        // The buy call returns a server trade number, and passing it to pay/finish completes the
        // purchase. Status 0 is the result the test expects from the finish call.
        String trade = serverGet("pay/buy?sid=" + sid + "&product_id=502").get("server_trade_no").getAsString();
        assertEquals(0, serverGet("pay/finish?sid=" + sid + "&server_trade_no=" + trade).get("status").getAsInt());

        Activity caller = host();
        PageNavigator.openStudyCenter(caller);
        // The centre is built from the intent the caller started, and its controller is kept so
        // the same activity can be paused and resumed later.
        ActivityController<StudyCenterActivity> returnable =
                Robolectric.buildActivity(StudyCenterActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        Activity centre = returnable.get();
        ViewGroup missions = centre.findViewById(R.id.learningcenteractivity_businesstask_listview);
        assertTrue(runUntil(() -> textsOf(centre).contains("数学全程班（含 4 节课）"), 10000));
        show(centre, "study-centre-mission");
        assertTrue(textsOf(missions), textsOf(missions).contains("数学全程班（含 4 节课） | 0% | 开始学习"));
        View start = missions.getChildAt(0).findViewById(R.id.taskitemview_start_learn);
        // A button can be clickable without being laid out, so the test also checks that it is
        // shown and has a real size.
        assertTrue(start.isShown() && start.getWidth() > 0 && start.getHeight() > 0);
        start.performClick();
        Activity plan = follow(centre);
        assertTrue(String.valueOf(plan), plan instanceof MyLearningPlanActivity);
        assertTrue(runUntil(() -> textsOf(plan).contains("第一章 函数的单调性"), 10000));
        show(plan, "study-learningplan");
        String shown = textsOf(plan);
        assertTrue(shown, shown.startsWith("数学全程班（含 4 节课）") && shown.contains("函数与导数（总览）"));
        assertFalse(shown, shown.contains("英语") || shown.contains("牛顿"));
        // A plan opened from a mission hides the ticket page's title bar.
        assertEquals(View.GONE, plan.findViewById(R.id.study_lessons_fragment_pagetitlebar).getVisibility());

        // a tap on a lesson's row, as a finger gives it, opens the lesson
        ListView lessons = plan.findViewById(R.id.livecourse_listview);
        // Among the rows the list has laid out, the one showing the first chapter is taken. If
        // several match, the last one wins.
        View row = null;
        for (int i = 0; i < lessons.getChildCount(); i++) {
            if (textsOf(lessons.getChildAt(i)).contains("第一章 函数的单调性")) {
                row = lessons.getChildAt(i);
            }
        }
        // getLeft and getTop are in the list's coordinates, which is what dispatchTouchEvent on
        // the list expects. The point is the centre of the row.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap, so the list's own click
        // handling opens the lesson rather than performClick on the row.
        lessons.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        lessons.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        runFor(300);
        Intent lesson = shadowOf(plan).getNextStartedActivity();
        // Mapping a missing intent to null makes the assertion report that no activity started,
        // instead of throwing a NullPointerException.
        assertEquals(CourseMainActivity.class.getName(), lesson == null ? null : lesson.getComponent().getClassName());

        // three of its lessons watched to the end make the next level: back in the centre, it says so
        for (int vid : new int[]{101, 102, 103}) {
            // Each of the three videos gets a progress of 1800, which the test counts as watched
            // to the end.
            serverGet("video/progress?sid=" + sid + "&vid=" + vid + "&progress=1800");
        }
        plan.finish();
        // Pausing and resuming the kept centre makes it run its return-to-screen work, which is
        // where the level-up dialog appears.
        returnable.pause().resume();
        assertTrue(runUntil(() -> dialogText().contains("恭喜升级，获得 10 金币奖励"), 10000));
        show(centre, "study-levelup");
        Dialog levelUp = ShadowDialog.getLatestDialog();
        // Both dialog buttons must be shown with a real size, not only present in the layout.
        for (int id : new int[]{R.id.close_btn, R.id.btn_confirm}) {
            View button = levelUp.findViewById(id);
            assertTrue(button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
        }
        assertTrue(dialogText(), dialogText().contains("关闭") && dialogText().contains("确定"));
        levelUp.findViewById(R.id.btn_confirm).performClick();
        assertFalse(levelUp.isShowing());
    }
}
