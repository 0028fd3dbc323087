package com.lorrorex.courser.jobs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.main.MainActivity;
import com.lorrorex.courser.activity.webkit.CustomWebViewActivity;
import com.lorrorex.courser.config.AppSettings;
import com.lorrorex.courser.util.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Job 23: a web page, opened from a home banner that links to one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPageTest extends MainJobsBase {

    @Test
    public void bannerOpensItsWebPage() {
        Context app = RuntimeEnvironment.getApplication();
        AppSettings.getInstance(app).setVersionGuide(DeviceUtils.getPackageVersion(app));
        Activity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        runUntil(() -> {
            ViewPager shown = main.findViewById(R.id.view_pager);
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getCount() > 2;
        }, 10000);
        ViewPager banners = main.findViewById(R.id.view_pager);
        banners.setCurrentItem(2, false);
        runFor(300);
        View shown = null;
        for (int i = 0; i < banners.getChildCount(); i++) {
            if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
                shown = banners.getChildAt(i);
            }
        }
        shown.performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomWebViewActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<CustomWebViewActivity> controller = Robolectric.buildActivity(CustomWebViewActivity.class, next).create();
        CustomWebViewActivity page = controller.get();
        WebView web = page.findViewById(R.id.custom_webview);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(System.getProperty("courser.server") + "page/guide?version="));
        controller.start().resume().visible();
        runFor(300);
        show(page, "web-page");
        assertTrue(textsOf(page), textsOf(page).contains("志愿填报指南"));
    }
}
