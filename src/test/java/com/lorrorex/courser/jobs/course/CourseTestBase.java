package com.lorrorex.courser.jobs.course;

import com.lorrorex.courser.AppTestBase;
import com.lorrorex.courser.model.SignInUser;

import org.junit.After;
import org.junit.Before;

import de.greenrobot.event.EventBus;

/**
 * Each test starts as a fresh process would: screens left open by an earlier test in this JVM
 * stay subscribed to the static EventBus and would answer this test's events (the course screen
 * reloads its tabs on every course event), and the signed-in user is a static singleton. After
 * the test the same is done, so that no later test meets this one's screens or user.
 */
abstract class CourseTestBase extends AppTestBase {

    @Before
    @After
    public void freshProcess() throws ReflectiveOperationException {
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        SignInUser.getInstance().clearUserProfile();
    }
}
