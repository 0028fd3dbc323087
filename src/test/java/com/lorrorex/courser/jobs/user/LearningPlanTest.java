package com.lorrorex.courser.jobs.user;

import com.lorrorex.courser.AppTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.mylexue.MyLearningPlanActivity;
import com.lorrorex.courser.view.PageNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 19: the learning plan, as a business mission's "start learning" opens it (title, id, no ticket page).
 * Business missions come only with paid plans, so the server lists none and the plan shows its empty state.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LearningPlanTest extends AppTestBase {

    @Test
    public void planWithoutTicketPageHidesItsTabsAndShowsNoLessons() {
        signIn("13800008101");
        Activity caller = host();
        PageNavigator.openLearningPlan(caller, "高考冲刺计划", 7, null);
        Activity plan = follow(caller);
        assertTrue(plan instanceof MyLearningPlanActivity);
        assertTrue(runUntil(() -> textsOf(plan).contains("暂无内容"), 10000));
        show(plan, "19-learningplan");
        assertTrue(textsOf(plan), textsOf(plan).startsWith("高考冲刺计划"));
        assertEquals(View.GONE, plan.findViewById(R.id.study_lessons_fragment_pagetitlebar).getVisibility());
    }
}
