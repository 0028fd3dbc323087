/*
 * Simulates clicked push messages by handing an intent with the message text straight to the
 * receiver that the manifest declares, then checks which activity the app starts, if any. A
 * message without a readable forward link starts nothing. A course link opens the course, and a
 * selfSupply link opens the invitation screen. Live and progress links ask for a sign-in first.
 * Each started intent is taken off the application's shadow, and where the screen itself matters
 * it is launched and waited on.
 */
package com.lorrorex.courser.jobs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.lorrorex.courser.activity.course.CourseMainActivity;
import com.lorrorex.courser.activity.invitation.InvitationActivity;
import com.lorrorex.courser.activity.main.WelcomeActivity;
import com.lorrorex.courser.activity.myprogress.MyProgressActivity;
import com.lorrorex.courser.activity.user.RegisterAndLoginActivity;
import com.lorrorex.courser.activity.videolive.LiveDetailActivity;
import com.lorrorex.courser.monitor.XiaoMiPushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** A clicked push message opens the screen its link names; a broken one opens nothing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushTest extends MainJobsBase {

    /**
     * Delivers a clicked push as Android does: to each receiver that the manifest declares for its
     * action (Robolectric resolves manifest receivers but does not deliver broadcasts to them).
     */
    private static void push(String content) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(XiaoMiPushMessageReceiver.ACTION_NOTIFICATION_CLICKED);
        // Limits resolution to the app's own package, so only its receivers match.
        intent.setPackage(app.getPackageName());
        intent.putExtra(XiaoMiPushMessageReceiver.EXTRA_CONTENT, content);
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Exactly one receiver must be declared for the action; none, or two, fail here before
        // anything is delivered.
        assertEquals(1, receivers.size());
        // Each receiver is built with its no-argument constructor and given the intent
        // synchronously, so any start it makes is recorded before push returns.
        for (ResolveInfo receiver : receivers) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance())
                    .onReceive(app, intent);
        }
    }

    @Test
    public void pushOpensTheCourseItNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Malformed JSON and JSON with no forward key are both pushed; after the looper runs, the
        // null check shows neither started an activity.
        push("{forward");
        push("{\"title\":\"没有链接\"}");
        runFor(300);
        assertNull(shadowOf(app).getNextStartedActivity());

        push("{\"forward\":\"lexuegaokao://video/103\"}");
        runFor(300);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CourseMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("skipFromPush", false));
        Activity course = launch(CourseMainActivity.class, next);
        runUntil(() -> textsOf(course).contains("导数的应用"), 10000);
        show(course, "push-course");
        assertTrue(textsOf(course), textsOf(course).contains("导数的应用"));
        // back from it goes on to the app's start, the welcome guide on a first one
        course.onBackPressed();
        // The welcome guide is expected because the MainJobsBase teardown sets showWelcome back to
        // true after every test.
        assertEquals(WelcomeActivity.class.getName(), shadowOf(course).getNextStartedActivity().getComponent().getClassName());

        // 自主招生 opens the invitation screen in a task of its own, without a sign-in
        push("{\"forward\":\"lexuegaokao://selfSupply\"}");
        // This is read right after push with no looper run, so the start must happen inside
        // onReceive.
        Intent invitationIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(InvitationActivity.class.getName(), invitationIntent.getComponent().getClassName());
        Activity invitation = launch(InvitationActivity.class, invitationIntent);
        runUntil(() -> textsOf(invitation).contains("函数与导数"), 10000);
        show(invitation, "push-invitation");
        assertTrue(textsOf(invitation), textsOf(invitation).contains("函数与导数"));
    }

    @Test
    public void pushToALiveOrMyProgressAsksForSignInFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No user is signed in yet, since the base teardown clears any sign-in, so the live link
        // leads to RegisterAndLoginActivity.
        push("{\"forward\":\"lexuegaokao://live/201\"}");
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(RegisterAndLoginActivity.class.getName(), login.getComponent().getClassName());

        signIn("13800001301");
        push("{\"forward\":\"lexuegaokao://live/201\"}");
        Intent live = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), live.getComponent().getClassName());
        // The id comes from the path: live/201 gives the extra liveId 201, and 0 is only the
        // fallback when it is absent.
        assertEquals(201, live.getIntExtra("liveId", 0));

        // my progress page opens in a task of its own, as the other links do from a push
        String port = System.getProperty("courser.test.port");
        push("{\"forward\":\"lexuegaokao://myStory/http:||127.0.0.1:" + port + "|progress\"}");
        Intent progress = shadowOf(app).getNextStartedActivity();
        assertEquals(MyProgressActivity.class.getName(), progress.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + port + "/progress", progress.getStringExtra("shareUrl"));
        show(launch(MyProgressActivity.class, progress), "push-progress");
    }
}
