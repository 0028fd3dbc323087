package com.lorrorex.courser.jobs.user;

import com.lorrorex.courser.AppTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.view.PageNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 19: tasks and their rewards, the study centre, the learning plan and progress. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskStudyTest extends AppTestBase {

    @Test
    public void finishedTaskIsClaimedForCoinsAndUnfinishedOnesCannotBe() {
        String sid = signIn("13800006201").session_id;
        serverGet("user/follow?sid=" + sid + "&teacher_id=1");
        Activity caller = host();
        PageNavigator.openMyTask(caller);
        Activity tasks = follow(caller);
        ListView list = tasks.findViewById(R.id.mytasksfragment_listview);
        assertTrue(runUntil(() -> tasksOf(list) != null && tasksOf(list).getCount() == 4, 10000));
        runFor(300);
        show(tasks, "19-tasks");

        View unfinished = row(list, "学习 1 节课");
        assertFalse(unfinished.findViewById(R.id.task_item_claim).isEnabled());
        View followed = row(list, "关注 1 位老师");
        assertEquals("1/1", ((TextView) followed.findViewById(R.id.task_item_progress)).getText().toString());
        Button claim = followed.findViewById(R.id.task_item_claim);
        assertTrue(claim.isEnabled());
        claim.performClick();
        assertTrue(runUntil(() -> serverGet("user/balance?sid=" + sid).get("coin_gold").getAsInt() == 5, 10000));
        assertEquals(3, tasksOf(list).getCount());
        assertEquals(3, serverGet("task/list?sid=" + sid).getAsJsonArray("tasks").size());
    }

    @Test
    public void studyCentreShowsTheUserAndChecksInToday() {
        String sid = signIn("13800006202").session_id;
        Activity caller = host();
        PageNavigator.openStudyCenter(caller);
        Activity centre = follow(caller);
        String name = com.lorrorex.courser.model.SignInUser.getInstance().getUserName();
        assertTrue(runUntil(() -> textsOf(centre).contains(name), 10000));
        assertTrue(runUntil(() -> serverGet("campus/detailV2?sid=" + sid).getAsJsonArray("checkins").get(6).getAsInt() == 1, 10000));
        runFor(500);
        show(centre, "19-studycentre");
    }

    @Test
    public void progressLinkAsksForLoginThenOpensTheProgressPage() {
        com.lorrorex.courser.model.SignInUser.getInstance().clearUserProfile();
        Activity caller = host();
        com.lorrorex.courser.model.contact.EntryItem link = new com.lorrorex.courser.model.contact.EntryItem();
        link.setForward("lexuegaokao://myStory/http:||127.0.0.1:" + System.getProperty("courser.test.port") + "|progress");
        com.lorrorex.courser.util.SchemeFactory.startByForward(caller, link);
        android.content.Intent login = org.robolectric.Shadows.shadowOf(caller).getNextStartedActivity();
        assertEquals(1, login.getIntExtra("typeKey", 0));

        signIn("13800006203");
        com.lorrorex.courser.util.SchemeFactory.startByForward(caller, link);
        Activity progress = follow(caller);
        assertTrue(progress instanceof com.lorrorex.courser.activity.myprogress.MyProgressActivity);
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) progress.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1:" + System.getProperty("courser.test.port") + "/progress",
                org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
    }

    /** The list's own adapter, under the header and footer the list view adds. */
    private static ListAdapter tasksOf(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static View row(ListView list, String name) {
        ListAdapter adapter = tasksOf(list);
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.task_item_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError(name + " not listed");
    }
}
