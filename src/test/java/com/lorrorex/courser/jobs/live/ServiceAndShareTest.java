/*
 * Drives a live course's detail page through its 咨询 dialog and its share button, and checks each
 * outcome against the test server. The splash is launched first from the launcher intent, and the
 * same online_config is then read from the server, so the expected report address and phone number
 * come from what the server serves. The helper openLiveOnAir reaches the detail page, and consult
 * opens the consult dialog on it. fetch reads the report page over HTTP. The share half depends on
 * the two packages being installed before the share button is tapped.
 */
package com.lorrorex.courser.jobs.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.GridView;
import android.webkit.WebView;
import android.widget.ListView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.main.SplashActivity;
import com.lorrorex.courser.activity.videolive.LiveCourseListActivity;
import com.lorrorex.courser.activity.webkit.CustomWebViewActivity;
import com.lorrorex.courser.view.PageNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Customer service and sharing, from a live's detail page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServiceAndShareTest extends LiveJobsBase {

    /**
     * Opens the live list through the navigator and launches the intent it started. It waits for
     * the named live, clicks list position 1, and follows to the detail page, which it returns
     * once the page shows its description.
     */
    private static Activity openLiveOnAir() {
        Application app = RuntimeEnvironment.getApplication();
        PageNavigator.openLiveCourseList(app);
        Activity list = launch(LiveCourseListActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(runUntil(() -> textsOf(list).contains("高考数学冲刺直播"), 10000));
        ((ListView) list.findViewById(R.id.livecourse_listview)).performItemClick(null, 1, 0);
        Activity detail = follow(list);
        assertTrue(runUntil(() -> textsOf(detail).contains("免费公开课。"), 10000));
        return detail;
    }

    private static Dialog consult(Activity detail) {
        // The previous latest dialog is kept so that the wait ends only when a new dialog appears;
        // a dialog left over from an earlier step would otherwise satisfy it at once.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(detail, "咨询");
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != before, 10000));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void callCustomerServiceAndShareLive() throws Exception {
        signIn("13800003301");
        // Started from the launcher: the splash fetches the online parameters, the service's phone and report page among them.
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = launch(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The splash counts as done once it has started its next activity, within 5 seconds.
        assertTrue(runUntil(() -> shadowOf(splash).getNextStartedActivity() != null, 5000));
        com.google.gson.JsonObject config = serverGet("online_config").getAsJsonObject("params");
        String tel = config.get("reportInfoTEL").getAsString();

        Activity detail = openLiveOnAir();
        // The first selector row must open the web page whose BUNDLE_CUSTOM_WEBKIT_URL extra
        // equals reportInfoURL.
        consult(detail).findViewById(R.id.view_custom_selector_first).performClick();
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(config.get("reportInfoURL").getAsString(), report.getStringExtra("BUNDLE_CUSTOM_WEBKIT_URL"));
        // The 日常问题 page that the web view loads is the server's report form, and what is sent on it is kept.
        ActivityController<CustomWebViewActivity> opened = Robolectric.buildActivity(CustomWebViewActivity.class, report).create();
        CustomWebViewActivity page = opened.get();
        // The URL is read after create alone, before start and resume, so it is the address the
        // web view was given during creation.
        String loaded = shadowOf((WebView) page.findViewById(R.id.custom_webview)).getLastLoadedUrl();
        opened.start().resume().visible();
        // The page is fetched directly over HTTP. It must be the HTML form that posts, with a tel:
        // link to the configured number.
        String form = fetch(loaded, null);
        assertTrue(form, form.contains("<title>日常问题</title>") && form.contains("<form method=\"post\">")
                && form.contains("tel:" + tel));
        show(page, "service-report");
        // Posts the field UTF-8 URL-encoded. The reply must contain 已收到, and the server's
        // stub/feedback must hold the same text.
        assertTrue(fetch(loaded, "content=" + java.net.URLEncoder.encode("视频一直在缓冲", "UTF-8")).contains("已收到"));
        assertEquals("视频一直在缓冲", serverGet("stub/feedback").get("content").getAsString());
        // The fourth selector row shows the phone in a dialog; its OK button must start
        // ACTION_DIAL with the tel: URI.
        consult(detail).findViewById(R.id.view_custom_selector_fourth).performClick();
        assertTrue(runUntil(() -> dialogText().contains(tel), 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.customer_dialog_ok).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + tel, dial.getDataString());

        // Sharing to WeChat, installed on this phone (Weibo too): the live's name, words and link go out.
        for (String pkg : new String[]{"com.tencent.mm", "com.sina.weibo"}) {
            // Each package is registered with the shadowed package manager before sharing, so the
            // share dialog finds both apps installed.
            PackageInfo installed = new PackageInfo();
            installed.packageName = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        }
        // Uses the same new-dialog wait as consult.
        Dialog before = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.btn_live_share).performClick();
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != before, 10000));
        GridView platforms = ShadowDialog.getLatestDialog().findViewById(R.id.view_custom_shared_gridview);
        // Grid position 0 must target the WeChat package. Its EXTRA_TEXT carries the live's name,
        // its description and the share path for live 201.
        platforms.performItemClick(null, 0, 0);
        Intent sent = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("高考数学冲刺直播") && text.contains("免费公开课。")
                && text.contains("/share/live?live_id=201"));
        assertTrue(runUntil(() -> toast().equals("分享成功"), 10000));

        // To Weibo, installed too: its words already hold the link, which goes out once.
        detail.findViewById(R.id.btn_live_share).performClick();
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog().isShowing(), 10000));
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.view_custom_shared_gridview)).performItemClick(null, 2, 2);
        // Grid position 2 must target the Weibo package.
        Intent toWeibo = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.sina.weibo", toWeibo.getPackage());
        String words = toWeibo.getStringExtra(Intent.EXTRA_TEXT);
        String link = "/share/live?live_id=201";
        // indexOf equal to lastIndexOf means the link appears at most once, and contains makes it
        // exactly once, so the link is not added a second time to words that already hold it.
        assertTrue(words, words.contains("免费公开课。") && words.indexOf(link) == words.lastIndexOf(link) && words.contains(link));
    }

    /** The page at the address, as a web view gets it (a GET), or as its form posts the fields. */
    private static String fetch(String address, String fields) throws java.io.IOException {
        // NO_PROXY sends the request straight to the address.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(address).openConnection(java.net.Proxy.NO_PROXY);
        // A null fields value gives a GET. Otherwise setDoOutput makes the request a POST whose
        // body is fields as given, so the caller must encode it first.
        if (fields != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(fields.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        // Calling getContentType sends the request. The reply must be HTML before the body is
        // read, and the body is decoded as UTF-8 whatever charset the header names.
        assertTrue(c.getContentType(), c.getContentType().startsWith("text/html"));
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
