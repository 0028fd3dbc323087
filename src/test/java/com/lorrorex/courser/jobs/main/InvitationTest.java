/*
 * Checks two screens under Robolectric: each test launches an activity, waits until its visible
 * text holds an expected phrase, then asserts on what it shows. The first test opens the
 * invitation screen with no sign-in. The second test signs a user in and walks from the Me tab to
 * the invite page, its share window and the coupon page. Along the way it checks that the loaded
 * URL and the shared text both carry that user's id.
 */
package com.lorrorex.courser.jobs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;

import com.lorrorex.courser.activity.main.MainActivity;
import com.lorrorex.courser.activity.mylexue.InvitedWebViewActivity;
import com.lorrorex.courser.activity.webkit.CustomWebViewActivity;
import com.lorrorex.courser.bean.MenuType;
import com.lorrorex.courser.config.AppSettings;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.activity.invitation.InvitationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The invitation (self-enrolment) screen and the invite-a-friend page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InvitationTest extends MainJobsBase {

    @Test
    public void invitationShowsSubjectsAndTheirCourses() {
        Context app = RuntimeEnvironment.getApplication();
        Activity invitation = launch(InvitationActivity.class, new Intent(app, InvitationActivity.class));
        // The courses fill in after the screen opens, so the test waits for one of them before it
        // reads the texts.
        runUntil(() -> textsOf(invitation).contains("函数与导数"), 10000);
        show(invitation, "invitation");
        String shown = textsOf(invitation);
        // The shown text is passed as the failure message, so a miss prints everything that was on
        // screen.
        assertTrue(shown, shown.contains("数学") && shown.contains("函数与导数"));
    }

    @Test
    public void inviteAFriendOpensTheInvitePageAndTheCoupons() {
        Context app = RuntimeEnvironment.getApplication();
        // Stores the installed package's own version, so the saved and current versions match when
        // MainActivity starts.
        AppSettings.getInstance(app).setVersionGuide(DeviceUtils.getPackageVersion(app));
        UserProfile user = signIn("13800001001");
        String uid = String.valueOf(user.user_id);
        // told of the diamond gift before, so no notice of it comes up over the share window
        serverGet("user/give_diamon?sid=" + user.session_id);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registers a package under that name with the shadow package manager, so the app's
        // lookups of installed packages find it.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        main.onTabSelected(MenuType.Me);
        runUntil(() -> textsOf(main).contains("已邀请0人"), 10000);
        show(main, "mine");
        main.findViewById(R.id.mylexuefragment_invite_friend_container).performClick();
        Activity invited = follow(main);
        assertTrue(invited instanceof InvitedWebViewActivity);
        WebView page = invited.findViewById(R.id.custom_webview);
        // endsWith ties the page to this user: for user id 42 the URL must end in
        // invite?inviter=42.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("invite?inviter=" + uid));
        show(invited, "invited");
        // the head bar's 分享 opens the share window
        TextView share = invited.findViewById(R.id.headbar_right_text);
        // isShown together with a nonzero width shows the button is laid out, not just present in
        // the view tree.
        assertTrue(share.isShown() && share.getWidth() > 0);
        assertEquals("分享", share.getText().toString());
        invited.findViewById(R.id.headbar_right_btn_container).performClick();
        assertTrue(runUntil(() -> dialogText().contains("取消"), 10000));
        show(invited, "invited-share");
        // shared to WeChat, the link names the inviter, so a friend who follows it is credited
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.view_custom_shared_gridview)).performItemClick(null, 0, 0);
        // getNextStartedActivity removes the intent it returns, so the coupon click below reads
        // its own intent rather than this share one.
        String sent = shadowOf(invited).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(sent, sent.contains("/invite?inviter=" + uid));

        invited.findViewById(R.id.activity_InvitedWebViewActivity_my_coupon_container).performClick();
        Intent next = shadowOf(invited).getNextStartedActivity();
        assertEquals(CustomWebViewActivity.class.getName(), next.getComponent().getClassName());
        // Only onCreate has run when the URL is read, so the check shows the coupon page was
        // loaded during creation. Start, resume and visible follow before the page is shown and
        // its text is read.
        ActivityController<CustomWebViewActivity> controller = Robolectric.buildActivity(CustomWebViewActivity.class, next).create();
        CustomWebViewActivity coupons = controller.get();
        WebView couponPage = coupons.findViewById(R.id.custom_webview);
        String loaded = shadowOf(couponPage).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("/coupon?version="));
        controller.start().resume().visible();
        show(coupons, "coupons");
        assertTrue(textsOf(coupons), textsOf(coupons).contains("我的优惠券"));
    }
}
