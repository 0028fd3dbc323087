/*
 * Robolectric tests of registration, login and the profile guide against a stub server. SMS codes
 * are read back through stub/sms, and saved values are checked through user/profile and the
 * SignInUser singleton. Each test starts from PageNavigator and follows the started activities,
 * one screen after another. The tests cover phone and code registration, password login, the
 * three-page guide, and how the register screen handles a malformed gift-banner config. They also
 * cover the server's refusals, and a WeChat sign-in that binds a phone and then signs in directly.
 */
package com.lorrorex.courser.jobs.user;

import com.lorrorex.courser.AppTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.main.MainActivity;
import com.lorrorex.courser.activity.main.SplashActivity;
import com.lorrorex.courser.activity.user.RegisterAndLoginActivity;
import com.lorrorex.courser.activity.user.RegisterGuideActivity;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.view.PageNavigator;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Register by SMS code, then log in with the password, as the login screen leads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterLoginTest extends AppTestBase {

    @Test
    public void newPhoneRegistersByCodeAndOpensTheGuide() {
        // Clearing the local profile leaves the app signed out.
        SignInUser.getInstance().clearUserProfile();
        // A device that never signed in: no phone kept from an earlier login.
        com.lorrorex.courser.config.FeedbackPrefs.getInstance(host()).setMobile("");
        Activity caller = host();
        PageNavigator.openLoginFromRegister(caller);
        Activity login = follow(caller);
        // No phone known on this device: the login screen hands on to registration.
        Activity register = follow(login);
        assertTrue(register instanceof RegisterAndLoginActivity);
        runFor(300);
        EditText phone = register.findViewById(R.id.register_phone_number);
        Button send = register.findViewById(R.id.register_send_verify_code);
        // Seven digits are too short for a phone number, so no code is requested and a toast says
        // why.
        phone.setText("1380000");
        send.performClick();
        runFor(200);
        assertEquals("手机号格式错误", toast());

        phone.setText("13800006001");
        send.performClick();
        // The send button becomes disabled once the code request has gone out.
        assertTrue(runUntil(() -> !send.isEnabled(), 10000));
        // The stub server reports the code it issued for this number, so the test can type it as a
        // user would.
        String code = serverGet("stub/sms?telnum=13800006001").get("verify_code").getAsString();
        ((EditText) register.findViewById(R.id.register_setting_password_input)).setText("abc123");
        ((EditText) register.findViewById(R.id.register_verify_code_input)).setText(code);
        ((CheckBox) register.findViewById(R.id.register_phone_protoclo_ckb)).setChecked(true);
        show(register, "login-register");
        register.findViewById(R.id.register_button).performClick();
        // peekNextStartedActivity leaves the intent in place, so follow can still take the guide
        // from it afterwards.
        assertTrue(runUntil(() -> shadowOf(register).peekNextStartedActivity() != null, 10000));
        assertTrue(SignInUser.getInstance().isSignIn());
        assertEquals("13800006001", SignInUser.getInstance().getUserMobile());
        Activity guide = follow(register);
        assertTrue(guide instanceof RegisterGuideActivity);
        // The close button shows its word; its tap asks before skipping, and staying keeps the guide.
        ImageView close = guide.findViewById(R.id.guide_close);
        assertTrue(close.isShown() && worded(drawn(close)) && whole(close));
        close.performClick();
        // The close tap only opens a confirm dialog, and the guide stays open until the user
        // chooses.
        assertTrue(dialogText(), dialogText().contains("资料还没有完善，确定跳过吗？"));
        runFor(300);
        show(guide, "login-guide-close");
        TextView stay = ShadowDialog.getLatestDialog().findViewById(R.id.customer_dialog_ok);
        assertEquals("继续完善", stay.getText().toString());
        // 继续完善 closes the dialog and keeps the guide, so it is not finishing.
        stay.performClick();
        assertFalse(guide.isFinishing());
        // A name with the official word is refused, and the guide tells why.
        EditText name = guide.findViewById(R.id.guide_nickname_edit);
        TextView tip = guide.findViewById(R.id.guide_nickname_suggest_tip);
        name.setText("数学官方小号");
        guide.findViewById(R.id.guide_next_btn).performClick();
        // The refusal is shown in the tip under the name, and the guide stays on page one.
        assertTrue(toast(), runUntil(() -> "昵称不能包含官方字样".equals(tip.getText().toString()), 10000));
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_page_one).getVisibility());
        // A name a teacher holds: the guide tells it is taken and offers the server's suggestion, which goes on.
        name.setText("李秀兰");
        guide.findViewById(R.id.guide_next_btn).performClick();
        // Here a teacher already holds the name, so the tip reports it as taken.
        assertTrue(toast(), runUntil(() -> "该昵称已被使用".equals(tip.getText().toString()), 10000));
        String suggested = name.getText().toString();
        // The server's suggestion keeps the typed name as its start and adds to it, so it is
        // longer than three characters.
        assertTrue(suggested, suggested.startsWith("李秀兰") && suggested.length() > 3);
        show(guide, "login-guide");
        // The suggested name is accepted, and the guide moves to page two and saves the name on
        // the server.
        guide.findViewById(R.id.guide_next_btn).performClick();
        assertTrue(runUntil(() -> guide.findViewById(R.id.guide_page_two).getVisibility() == View.VISIBLE, 10000));
        assertEquals(suggested, serverGet("user/profile?sid=" + SignInUser.getInstance().getSessionId()).get("name").getAsString());
    }

    @Test
    public void passwordLoginKeepsTheProfileAsTheSignedInUser() {
        // The account is made directly through the server from another device, so this device
        // keeps nothing of it.
        serverGet("user/register_v2/telnum?telnum=13800006002");
        String code = serverGet("stub/sms?telnum=13800006002").get("verify_code").getAsString();
        // The password goes through AppUtils.getPassword, the same encoding the app applies to it.
        serverGet("user/register_v2/login?telnum=13800006002&verify_code=" + code + "&did=other-device&password="
                + AppUtils.getPassword("pass1234"));
        // Clearing locally means the app must sign in through its own login screen.
        SignInUser.getInstance().clearUserProfile();

        Activity caller = host();
        PageNavigator.openLoginWithPhone(caller, "13800006002");
        Activity login = follow(caller);
        runFor(500);
        EditText password = login.findViewById(R.id.login_password);
        Button button = login.findViewById(R.id.login_button);
        assertEquals("13800006002", ((EditText) login.findViewById(R.id.login_username)).getText().toString());
        password.setText("wrong1");
        // A password is typed, but the login button stays disabled while the agreement box is
        // unchecked.
        assertFalse(button.isEnabled());
        ((CheckBox) login.findViewById(R.id.register_phone_protoclo_ckb)).setChecked(true);
        button.performClick();
        // A wrong password is reported in a dialog, and the user stays signed out.
        assertTrue(runUntil(() -> dialogText().contains("密码错误"), 10000));
        assertFalse(SignInUser.getInstance().isSignIn());

        // Weibo is not installed on this phone: sign-in through it is refused, the screen says so and stays.
        login.findViewById(R.id.login_type_weibo_container).performClick();
        assertTrue(runUntil(() -> "授权失败...".equals(toast()), 10000));

        password.setText("pass1234");
        show(login, "login");
        button.performClick();
        // The correct password signs in and the login screen closes. The server and the local user
        // then hold the same phone.
        assertTrue(runUntil(login::isFinishing, 10000));
        String sid = SignInUser.getInstance().getSessionId();
        assertEquals("13800006002", serverGet("user/profile?sid=" + sid).get("mobile").getAsString());
        assertEquals("13800006002", SignInUser.getInstance().getUserProfile().mobile);
    }

    @Test
    public void guideSavesNameGradeAndThreeSubjectsPageByPage() {
        String sid = signIn("13800006003").session_id;
        Activity caller = host();
        PageNavigator.openRegisterGuide(caller);
        Activity guide = follow(caller);
        Button next = guide.findViewById(R.id.guide_next_btn);
        EditText name = guide.findViewById(R.id.guide_nickname_edit);
        // One character is too short, so Next is disabled. A click anyway brings a format toast
        // and the guide stays on page one.
        name.setText("小");
        assertFalse(next.isEnabled());
        next.performClick();
        assertEquals("昵称格式不正确", toast());
        assertEquals(android.view.View.VISIBLE, guide.findViewById(R.id.guide_page_one).getVisibility());
        name.setText("小明同学");
        // Choosing female is stored as sex 1.
        guide.findViewById(R.id.guide_sex_female).performClick();
        next.performClick();
        assertTrue(runUntil(() -> guide.findViewById(R.id.guide_page_two).getVisibility() == android.view.View.VISIBLE, 10000));

        // A grade alone is not enough, and Next stays disabled until a subject group is chosen.
        guide.findViewById(R.id.guide_grade_two).performClick();
        assertFalse(next.isEnabled());
        // The grade-two and science choices are saved as grade 11 and subject 2.
        guide.findViewById(R.id.guide_subject_science).performClick();
        next.performClick();
        assertTrue(runUntil(() -> guide.findViewById(R.id.guide_page_three).getVisibility() == android.view.View.VISIBLE, 10000));
        runFor(300);

        android.widget.GridView grid = guide.findViewById(R.id.guide_subject_select);
        // A row view the grid hands back on scrolling shows its new subject, and no other row changes.
        View first = grid.getAdapter().getView(0, null, grid);
        View second = grid.getAdapter().getView(1, null, grid);
        grid.getAdapter().getView(2, first, grid);
        assertEquals("英语", ((TextView) first.findViewById(R.id.subject_item_text)).getText().toString());
        assertEquals("数学", ((TextView) second.findViewById(R.id.subject_item_text)).getText().toString());
        // Three subjects are picked by position, which is what enables Next. The server stores
        // their ids in pick order as 1,6,3.
        for (int at : new int[]{1, 2, 4}) {
            grid.performItemClick(grid.getChildAt(at), at, at);
        }
        assertTrue(next.isEnabled());
        show(guide, "login-guide-subjects");
        next.performClick();
        assertTrue(runUntil(guide::isFinishing, 10000));
        com.google.gson.JsonObject profile = serverGet("user/profile?sid=" + sid);
        assertEquals("小明同学", profile.get("name").getAsString());
        assertEquals(1, profile.get("sex").getAsInt());
        assertEquals(11, profile.get("grade").getAsInt());
        assertEquals(2, profile.get("subject").getAsInt());
        assertEquals("1,6,3", profile.get("three_subjects").getAsString());
    }

    @Test
    public void aGiftBannerConfigThatIsNoObjectLeavesTheRegisterScreenWithoutItsBanner() {
        OnlineConfig config = OnlineConfig.getInstance();
        // The gift-banner config is written where the online config reads it, with data as an
        // array instead of an object. The register screen must still open, but its banner gets no
        // click listener.
        RuntimeEnvironment.getApplication().getSharedPreferences(OnlineConfigAgent.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(config.DEV + config.REGISTERPUSH, "{\"data\":[]}").commit();
        Activity caller = host();
        PageNavigator.openAccountRegister(caller);
        Activity register = follow(caller);
        runFor(300);
        assertTrue(register.findViewById(R.id.register_phone_number).isShown());
        assertFalse(register.findViewById(R.id.view_user_gift_ImgView).hasOnClickListeners());
    }

    @Test
    public void refusalsOfTheServerAreShownAndLeadOn() {
        SignInUser.getInstance().clearUserProfile();
        // A wrong SMS code: the server's reason is shown and nobody is signed in.
        Activity caller = host();
        PageNavigator.openAccountRegister(caller);
        Activity register = follow(caller);
        runFor(300);
        ((EditText) register.findViewById(R.id.register_phone_number)).setText("13800006004");
        register.findViewById(R.id.register_send_verify_code).performClick();
        // The code is issued after the send request, so the test polls the stub until it is no
        // longer null.
        assertTrue(runUntil(() -> !serverGet("stub/sms?telnum=13800006004").get("verify_code").isJsonNull(), 10000));
        String code = serverGet("stub/sms?telnum=13800006004").get("verify_code").getAsString();
        // Any code other than the real one will do, so the test picks 1111 unless that is the real
        // code.
        String wrong = code.equals("1111") ? "2222" : "1111";
        ((EditText) register.findViewById(R.id.register_setting_password_input)).setText("abc123");
        ((EditText) register.findViewById(R.id.register_verify_code_input)).setText(wrong);
        ((CheckBox) register.findViewById(R.id.register_phone_protoclo_ckb)).setChecked(true);
        register.findViewById(R.id.register_button).performClick();
        assertTrue(runUntil(() -> "验证码错误".equals(toast()), 10000));
        assertFalse(SignInUser.getInstance().isSignIn());

        // An unregistered phone at login: the dialog offers registration, which opens it.
        PageNavigator.openLoginWithPhone(caller, "13800006005");
        Activity login = follow(caller);
        runFor(300);
        // 忘记密码？ opens the phone screen, which says what it is for
        login.findViewById(R.id.login_forget_password_tip).performClick();
        Activity reset = follow(login);
        runFor(300);
        show(reset, "login-reset-phone");
        assertTrue(textsOf(reset), textsOf(reset).contains("重置密码"));
        ((EditText) login.findViewById(R.id.login_password)).setText("abc123");
        ((CheckBox) login.findViewById(R.id.register_phone_protoclo_ckb)).setChecked(true);
        login.findViewById(R.id.login_button).performClick();
        // Login with this unregistered phone makes the server refuse it, and the refusal is shown
        // in a dialog.
        assertTrue(runUntil(() -> dialogText().contains("该手机号尚未注册"), 10000));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // The dialog's register button is found by its text, since no view id is used for it here.
        dialog.getWindow().getDecorView().findViewsWithText(found, "去注册", android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        android.content.Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterAndLoginActivity.class.getName(), next.getComponent().getClassName());
        // The register screen is opened with typeKey 2. getIntExtra falls back to 0 when the extra
        // is missing.
        assertEquals(2, next.getIntExtra("typeKey", 0));
    }

    @Test
    public void weChatSignInBindsAPhoneThenSignsInAtOnce() {
        SignInUser.getInstance().clearUserProfile();
        // Started from the launcher: the splash fetches the audit and online configs, the main screen applies them.
        Application app = RuntimeEnvironment.getApplication();
        // The splash is started with the launcher intent, and the test waits up to 5000 ms for it
        // to hand on to its next screen.
        Activity splash = launch(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(runUntil(() -> shadowOf(splash).getNextStartedActivity() != null, 5000));
        Activity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // A bare PackageInfo under WeChat's package name makes the package manager report WeChat
        // as installed, so its sign-in is offered.
        shadowOf(app.getPackageManager()).installPackage(wechat);

        // From the register screen's head bar: its 登录 leads to the login screen, which offers WeChat, installed here.
        PageNavigator.openAccountRegister(main);
        Activity register = follow(main);
        TextView toLogin = register.findViewById(R.id.headbar_right_text);
        assertTrue(toLogin.isShown() && toLogin.getWidth() > 0);
        assertEquals("登录", toLogin.getText().toString());
        register.findViewById(R.id.headbar_right_btn_container).performClick();
        Activity login = follow(register);
        runFor(300);
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_third_login).getVisibility());
        show(login, "login-third-party");
        login.findViewById(R.id.login_type_weixin_container).performClick();
        // A new WeChat account on the server: the app asks for a phone to bind to it, then signs in.
        assertTrue(runUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 10000));
        Activity bind = follow(login);
        runFor(300);
        // each field says what it takes, the send-code button has its word, and 确认 comes after the code
        EditText codeInput = bind.findViewById(R.id.reset_verify_code_input);
        Button send = bind.findViewById(R.id.reset_send_verify_code);
        assertEquals("手机号 | 请输入6-16位密码 | 输入验证码", ((EditText) bind.findViewById(R.id.reset_phone_number)).getHint()
                + " | " + ((EditText) bind.findViewById(R.id.reset_password_input)).getHint() + " | " + codeInput.getHint());
        assertEquals("获取验证码", send.getText().toString());
        int[] codeAt = new int[2];
        int[] confirmAt = new int[2];
        // getLocationInWindow gives window coordinates, so a larger y for 确认 means it sits below
        // the code input.
        codeInput.getLocationInWindow(codeAt);
        bind.findViewById(R.id.reset_button).getLocationInWindow(confirmAt);
        assertTrue(send.getWidth() > 0 && confirmAt[1] > codeAt[1]);
        ((EditText) bind.findViewById(R.id.reset_phone_number)).setText("13800006010");
        bind.findViewById(R.id.reset_send_verify_code).performClick();
        assertTrue(runUntil(() -> !serverGet("stub/sms?telnum=13800006010").get("verify_code").isJsonNull(), 10000));
        ((EditText) bind.findViewById(R.id.reset_password_input)).setText("abc123");
        String code = serverGet("stub/sms?telnum=13800006010").get("verify_code").getAsString();
        // A wrong code: the server's reason is shown, not a word on the phone number.
        codeInput.setText(code.equals("1111") ? "2222" : "1111");
        bind.findViewById(R.id.reset_button).performClick();
        assertTrue(toast(), runUntil(() -> "验证码错误".equals(toast()), 10000));
        assertFalse(SignInUser.getInstance().isSignIn());
        codeInput.setText(code);
        show(bind, "login-bind-phone");
        bind.findViewById(R.id.reset_button).performClick();
        assertTrue(runUntil(() -> SignInUser.getInstance().isSignIn(), 10000));
        com.google.gson.JsonObject account = serverGet("user/profile?sid=" + SignInUser.getInstance().getSessionId());
        // The bound account is recorded on the server as coming from weixin, with the phone that
        // was typed.
        assertEquals("weixin", account.get("account_src").getAsString());
        assertEquals("13800006010", account.get("mobile").getAsString());

        // The same WeChat on this phone again: the server finds that account and the app signs in at once.
        SignInUser.getInstance().clearUserProfile();
        // The second WeChat login is started from the main screen after the local profile has been
        // cleared.
        PageNavigator.openLoginCheck(main, false);
        Activity again = follow(main);
        runFor(300);
        again.findViewById(R.id.login_type_weixin_container).performClick();
        // Now the server knows this WeChat account, so login finishes without the bind screen and
        // the same user_id is restored.
        assertTrue(runUntil(again::isFinishing, 10000));
        assertEquals(account.get("user_id").getAsString(), SignInUser.getInstance().getUserProfile().user_id);
        assertEquals("13800006010", SignInUser.getInstance().getUserProfile().mobile);
        PageNavigator.openMyUserInfo(main);
        show(follow(main), "login-wechat-user");
    }
}
