package com.lorrorex.courser.jobs.user;

import com.lorrorex.courser.AppTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.mylexue.MyLearningPlanActivity;
import com.lorrorex.courser.view.PageNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 19: the learning plan. A course bundle the user has paid for is a business mission in the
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
        String trade = serverGet("pay/buy?sid=" + sid + "&product_id=502").get("server_trade_no").getAsString();
        assertEquals(0, serverGet("pay/finish?sid=" + sid + "&server_trade_no=" + trade).get("status").getAsInt());

        Activity caller = host();
        PageNavigator.openStudyCenter(caller);
        Activity centre = follow(caller);
        ViewGroup missions = centre.findViewById(R.id.learningcenteractivity_businesstask_listview);
        assertTrue(runUntil(() -> textsOf(centre).contains("数学全程班（含 4 节课）"), 10000));
        missions.getChildAt(0).findViewById(R.id.taskitemview_start_learn).performClick();
        Activity plan = follow(centre);
        assertTrue(String.valueOf(plan), plan instanceof MyLearningPlanActivity);
        assertTrue(runUntil(() -> textsOf(plan).contains("第一章 函数的单调性"), 10000));
        show(plan, "19-learningplan");
        String shown = textsOf(plan);
        assertTrue(shown, shown.startsWith("数学全程班（含 4 节课）") && shown.contains("函数与导数（总览）"));
        assertFalse(shown, shown.contains("英语") || shown.contains("牛顿"));
        assertEquals(View.GONE, plan.findViewById(R.id.study_lessons_fragment_pagetitlebar).getVisibility());
    }
}
