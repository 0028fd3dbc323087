/*
 * Covers the Me page's account and settings flows: a password change that rejects a wrong old
 * password, and the Me rows leading to settings and about. It also covers the push choice,
 * sign-out ending the session, and a login password set on a bound account. The tests set up
 * accounts through the server's endpoints and drive the views by clicks or by tap. tap sends touch
 * events through the parent, so the view's layout position decides whether it receives the touch.
 * Results are checked both on screen and in the server's answers.
 */
package com.lorrorex.courser.jobs.user;

import com.lorrorex.courser.AppTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.feedback.HelpFeedBackMenuActivity;
import com.lorrorex.courser.activity.main.MainActivity;
import com.lorrorex.courser.activity.mylexue.ModifyPasswordActivity;
import com.lorrorex.courser.activity.mylexue.MyTicketListActivity;
import com.lorrorex.courser.activity.setting.AboutActivity;
import com.lorrorex.courser.activity.user.RegisterAndLoginActivity;
import com.lorrorex.courser.bean.MenuType;
import com.lorrorex.courser.config.AppPreferences;
import com.lorrorex.courser.config.AppSettings;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.view.PageNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Account safety and the password change, settings, about and sign-out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends AppTestBase {

    @Test
    public void passwordIsChangedOnlyWithTheRightOldOne() {
        // The account is registered through the SMS stub with a known password hash, and the
        // returned profile is set directly on SignInUser. This gives the test a known old password
        // to change.
        serverGet("user/register_v2/telnum?telnum=13800006301");
        String code = serverGet("stub/sms?telnum=13800006301").get("verify_code").getAsString();
        SignInUser.getInstance().setUserProfile(new com.google.gson.Gson().fromJson(serverGet(
                "user/register_v2/login?telnum=13800006301&did=t&verify_code=" + code + "&password="
                        + AppUtils.getPassword("old123")), UserProfile.class));
        Activity caller = host();
        PageNavigator.openAccountSafe(caller);
        Activity safe = follow(caller);
        // The account safety page shows the bound phone number.
        assertTrue(textsOf(safe), textsOf(safe).contains("13800006301"));
        safe.findViewById(R.id.accountactivity_password_container).performClick();
        Activity modify = follow(safe);
        assertTrue(modify instanceof ModifyPasswordActivity);

        EditText oldInput = modify.findViewById(R.id.mylexue_oldpassword_input);
        ((EditText) modify.findViewById(R.id.mylexue_newpassword_input)).setText("new1234");
        oldInput.setText("wrong1");
        modify.findViewById(R.id.modify_password_button).performClick();
        assertTrue(runUntil(() -> "原密码错误".equals(toast()), 10000));
        // A wrong old password only shows a toast, and the page stays open for another try.
        assertFalse(modify.isFinishing());

        oldInput.setText("old123");
        show(modify, "settings-password");
        modify.findViewById(R.id.modify_password_button).performClick();
        assertTrue(runUntil(modify::isFinishing, 10000));
        // A status of 0 from logging in with the new password's hash shows that the server stored
        // the change.
        assertEquals(0, serverGet("user/login?telnum=13800006301&password=" + AppUtils.getPassword("new1234"))
                .get("status").getAsInt());
    }

    @Test
    public void settingsLeadToAboutAndSignOutEndsTheSession() {
        String sid = signIn("13800006302").session_id;
        Context app = RuntimeEnvironment.getApplication();
        AppSettings.getInstance(app).setVersionGuide(DeviceUtils.getPackageVersion(app));
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        main.onTabSelected(MenuType.Me);
        // Half a second lets the Me fragment load and lay out before its views are checked.
        runFor(500);
        show(main, "settings-mine");
        // A student's first visit shows the guide cover, which a tap puts away for good.
        View cover = main.findViewById(R.id.mylexuefragment_guide_cover_container);
        assertTrue(cover.isShown());
        cover.performClick();
        // One tap both hides the cover and turns the guide preference off, so the cover does not
        // return.
        assertFalse(cover.isShown() || AppPreferences.getInstance(app).isGuideEnabled());
        // The Me page's rows show, each with its label, and a tap on a row's label reaches the row.
        int[] rows = {R.id.mylexuefragment_userinfo_container, R.id.mylexue_wallet_money_container, R.id.my_order_item_parent,
                R.id.my_ticket_item_parent, R.id.my_download_item_parent, R.id.mystudy_center_item_parent,
                R.id.mytask_item_parent, R.id.account_item_parent, R.id.feedback_item_parent, R.id.mylexue_setting_parent};
        // The first row shows the signed-in user's name, so its label is read from SignInUser
        // rather than fixed.
        String[] labels = {SignInUser.getInstance().getUserName(), "钱包", "我的订单", "我的直播券", "我的下载", "学习中心",
                "我的任务", "账号安全", "意见反馈", "设置"};
        for (int i = 0; i < rows.length; i++) {
            View row = main.findViewById(rows[i]);
            // A height above 0 is required too, because isShown alone passes for a row laid out
            // with no size.
            assertTrue(labels[i], row.isShown() && row.getHeight() > 0 && textsOf(row).contains(labels[i]));
        }
        // and so does its head bar's right button, 设置, which opens the settings page as the 设置 row does
        View headbarSettings = main.findViewById(R.id.mylexuefragment_headbar).findViewById(R.id.home_headbar_my_container);
        assertTrue(headbarSettings.isShown() && headbarSettings.getWidth() > 0 && textsOf(headbarSettings).contains("设置"));
        // tap is used instead of performClick, so the touch must reach the button through the head
        // bar's layout.
        tap(headbarSettings);
        Activity headbarPage = follow(main);
        runFor(300);
        assertTrue(textsOf(headbarPage), textsOf(headbarPage).contains("退出登录"));
        // The page opened from the head bar is finished before the ticket row is tapped and its
        // page followed.
        headbarPage.finish();
        tap(main.findViewById(R.id.mylexuefragment_ticket_item));
        assertTrue(follow(main) instanceof MyTicketListActivity);
        tap(main.findViewById(R.id.mylexue_setting_parent));
        Activity settings = follow(main);
        // The settings page is hosted by RegisterAndLoginActivity.
        assertTrue(settings instanceof RegisterAndLoginActivity);
        runFor(300);
        show(settings, "settings");
        assertTrue(textsOf(settings), textsOf(settings).contains("退出登录"));

        settings.findViewById(R.id.settingfragment_about_us_item).performClick();
        Activity about = follow(settings);
        assertTrue(about instanceof AboutActivity);
        assertTrue(textsOf(about), textsOf(about).contains("版本号 V"));
        // 意见反馈 opens the help feedback menu, as Me's 意见反馈 does.
        settings.findViewById(R.id.settingfragment_feedback_item).performClick();
        assertTrue(follow(settings) instanceof HelpFeedBackMenuActivity);

        // Push: the wheel's third choice is stored as switch 3 (night quiet hours).
        settings.findViewById(R.id.settingfragment_push_item).performClick();
        android.app.Dialog wheel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((com.lorrorex.courser.view.widget.spinnerwheel.AbstractWheel) wheel.findViewById(R.id.customer_wheel)).setCurrentItem(2);
        wheel.findViewById(R.id.customer_wheel_ok_tv).performClick();
        assertTrue(runUntil(() -> SignInUser.getInstance().getUserNotifySwitch() == 3, 10000));
        assertEquals(3, serverGet("user/profile?sid=" + sid).get("notify_switch").getAsInt());
        // The settings row then shows the chosen mode's label, 夜间免打扰.
        assertTrue(textsOf(settings), textsOf(settings).contains("夜间免打扰"));

        settings.findViewById(R.id.settingfragment_login_or_logout).performClick();
        // Signing out closes the settings page and clears the local sign-in at once, while the
        // server side is checked by waiting.
        assertTrue(settings.isFinishing());
        assertFalse(SignInUser.getInstance().isSignIn());
        // Once the server has ended the session, a profile request with the old sid answers status
        // 16.
        assertTrue(runUntil(() -> serverGet("user/profile?sid=" + sid).get("status").getAsInt() == 16, 10000));
    }

    @Test
    public void aBoundAccountSetsItsLoginPasswordAndIsToldWhenItFails() {
        Context app = RuntimeEnvironment.getApplication();
        String sid = signIn("13800006303").session_id;
        // Just signed in, as the login marks it, when that session ends: its status is a plain failure.
        AppPreferences.getInstance(app).setRequestingLogin(true);
        serverGet("user/logout?sid=" + sid);
        Activity caller = host();
        // typeKey 16 makes RegisterAndLoginActivity open as the bind password page.
        caller.startActivity(new Intent(caller, RegisterAndLoginActivity.class).putExtra("typeKey", 16));
        Activity bind = follow(caller);
        runFor(300);
        View done = bind.findViewById(R.id.headbar_right_btn_container);
        TextView tip = bind.findViewById(R.id.reset_passwrod_tip);
        ((EditText) bind.findViewById(R.id.mylexue_newpassword_input)).setText("bind123");
        assertTrue(done.isShown() && textsOf(done).contains("完成"));
        show(bind, "settings-bind-password");
        tap(done);
        // The failure is reported in the page's tip text rather than by a toast, and the page
        // stays open.
        assertTrue(runUntil(() -> "操作失败，请稍后再试".equals(tip.getText().toString()), 10000));
        assertFalse(bind.isFinishing());
        // Signing in again gives SignInUser a live session, so the same tap on 完成 now succeeds.
        signIn("13800006303");
        tap(done);
        assertTrue(runUntil(bind::isFinishing, 10000));
        // Logging in with bind123's hash returns status 0, which proves the password was set.
        assertEquals(0, serverGet("user/login?telnum=13800006303&password=" + AppUtils.getPassword("bind123"))
                .get("status").getAsInt());
    }

    /** A finger's tap in the middle of the view, as the screen delivers it to the view's parent. */
    private static void tap(View view) {
        // The touch goes through the parent, so hit-testing there decides which child gets it, as
        // on a real screen.
        ViewGroup parent = (ViewGroup) view.getParent();
        // Coordinates are in the parent's space: for example, a view at left 40 with width 200
        // gets x = 40 + 100 = 140.
        float x = view.getLeft() + view.getWidth() / 2f;
        float y = view.getTop() + view.getHeight() / 2f;
        // DOWN at time 0 and UP at 10 ms at the same point make a click rather than a move.
        parent.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // The short run lets the work posted by the click, such as starting an activity, happen
        // before the caller checks.
        runFor(100);
    }
}
