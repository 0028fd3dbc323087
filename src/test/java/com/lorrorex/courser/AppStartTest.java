package com.lorrorex.courser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.main.MainActivity;
import com.lorrorex.courser.activity.main.SplashActivity;
import com.lorrorex.courser.activity.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as Android does it: the launcher intent opens the splash, which goes on to the welcome
 * guide on a first start; its start button opens the main screen, which loads its tabs from the
 * server. Run alone, it is the README's start command: it prints each screen and saves its PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestBase {

    @Test
    public void launcherIntentLeadsThroughWelcomeToTheMainScreen() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CourserApplication);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launcher);
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());

        Activity splash = launch(SplashActivity.class, launcher);
        runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 5000);
        show(splash, "1-splash");
        Activity welcome = follow(splash);
        assertTrue(welcome instanceof WelcomeActivity);
        runFor(500);
        show(welcome, "2-welcome");

        ViewPager pager = welcome.findViewById(R.id.welcome_viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        runFor(300);
        View start = welcome.findViewById(R.id.page_start);
        assertNotNull(start);
        start.performClick();
        Activity main = follow(welcome);
        assertTrue(main instanceof MainActivity);
        runFor(3000);
        View guide = main.findViewById(R.id.guide_main);
        if (guide != null && guide.getVisibility() == View.VISIBLE) {
            guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        runFor(500);
        show(main, "3-main");
        String shown = textsOf(main);
        assertTrue(shown, shown.contains("首页") && shown.contains("我的"));
    }
}
