/*
 * Opens MainActivity, waits until the banner pager has more than two pages, moves to the third and
 * clicks the page on screen. It then builds CustomWebViewActivity from the started intent and
 * checks the URL its WebView loaded against the courser.server system property. Finally it hands
 * the WebView's client a share link, as the page would, and clicks the header button until the
 * share dialog with its grid shows.
 */
package com.lorrorex.courser.jobs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

/** A web page, opened from a home banner that links to one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPageTest extends MainJobsBase {

    @Test
    public void bannerOpensItsWebPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppSettings.getInstance(app).setVersionGuide(DeviceUtils.getPackageVersion(app));
        Activity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        // The banners arrive asynchronously; the wait ends once the pager's adapter has at least
        // three pages.
        runUntil(() -> {
            ViewPager shown = main.findViewById(R.id.view_pager);
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getCount() > 2;
        }, 10000);
        ViewPager banners = main.findViewById(R.id.view_pager);
        // Jumping without smooth scrolling puts page 2 in place at once.
        banners.setCurrentItem(2, false);
        runFor(300);
        View shown = null;
        // A pager's children are not kept in page order, so the page on screen is the child whose
        // left edge equals the pager's scroll.
        for (int i = 0; i < banners.getChildCount(); i++) {
            if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
                shown = banners.getChildAt(i);
            }
        }
        shown.performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomWebViewActivity.class.getName(), next.getComponent().getClassName());
        // Only create is run at first, so the URL the WebView loaded during creation can be read
        // before the screen starts.
        ActivityController<CustomWebViewActivity> controller = Robolectric.buildActivity(CustomWebViewActivity.class, next).create();
        CustomWebViewActivity page = controller.get();
        WebView web = page.findViewById(R.id.custom_webview);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(System.getProperty("courser.server") + "page/guide?version="));
        // The URL must not end with an os parameter whose value is the text "null".
        assertFalse(loaded, loaded.endsWith("&os=null"));
        controller.start().resume().visible();
        runFor(300);
        show(page, "web-page");
        assertTrue(textsOf(page), textsOf(page).contains("志愿填报指南"));

        // The page hands on its share data by a share link; its button then opens the share panel.
        String data = "{\"isShow\":true,\"title\":\"志愿填报指南\",\"description\":\"三步选好学校\",\"imageUrl\":\""
                + System.getProperty("courser.server") + "img/b3.png\",\"shareUrl\":\"" + System.getProperty("courser.server") + "page/guide\"}";
        // The share data is URL-encoded JSON in UTF-8, passed to shouldOverrideUrlLoading as a
        // link the page would load.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "share?shareData=" + URLEncoder.encode(data, "utf-8"));
        View share = page.findViewById(R.id.headbar_right_btn_container);
        assertTrue(share.isShown() && page.findViewById(R.id.headbar_right_text).isShown());
        // The button is clicked only while no dialog is showing, so repeated polls do not open a
        // second panel over the first.
        assertTrue(runUntil(() -> {
            if (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()) {
                share.performClick();
            }
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.view_custom_shared_gridview) != null;
        }, 10000));
        runFor(300);
        show(page, "web-page-share");
    }
}
