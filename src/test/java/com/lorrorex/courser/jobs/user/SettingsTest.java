package com.lorrorex.courser.jobs.user;

import com.lorrorex.courser.AppTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.mylexue.ModifyPasswordActivity;
import com.lorrorex.courser.activity.setting.AboutActivity;
import com.lorrorex.courser.activity.user.RegisterAndLoginActivity;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.view.PageNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 20: account safety and the password change, settings, about and sign-out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends AppTestBase {

    @Test
    public void passwordIsChangedOnlyWithTheRightOldOne() {
        serverGet("user/register_v2/telnum?telnum=13800006301");
        String code = serverGet("stub/sms?telnum=13800006301").get("verify_code").getAsString();
        SignInUser.getInstance().setUserProfile(new com.google.gson.Gson().fromJson(serverGet(
                "user/register_v2/login?telnum=13800006301&did=t&verify_code=" + code + "&password="
                        + AppUtils.getPassword("old123")), UserProfile.class));
        Activity caller = host();
        PageNavigator.openAccountSafe(caller);
        Activity safe = follow(caller);
        assertTrue(textsOf(safe), textsOf(safe).contains("13800006301"));
        safe.findViewById(R.id.accountactivity_password_container).performClick();
        Activity modify = follow(safe);
        assertTrue(modify instanceof ModifyPasswordActivity);

        EditText oldInput = modify.findViewById(R.id.mylexue_oldpassword_input);
        ((EditText) modify.findViewById(R.id.mylexue_newpassword_input)).setText("new1234");
        oldInput.setText("wrong1");
        modify.findViewById(R.id.modify_password_button).performClick();
        assertTrue(runUntil(() -> "原密码错误".equals(toast()), 10000));
        assertFalse(modify.isFinishing());

        oldInput.setText("old123");
        show(modify, "20-password");
        modify.findViewById(R.id.modify_password_button).performClick();
        assertTrue(runUntil(modify::isFinishing, 10000));
        assertEquals(0, serverGet("user/login?telnum=13800006301&password=" + AppUtils.getPassword("new1234"))
                .get("status").getAsInt());
    }

    @Test
    public void settingsLeadToAboutAndSignOutEndsTheSession() {
        String sid = signIn("13800006302").session_id;
        Activity caller = host();
        Intent intent = new Intent(caller, RegisterAndLoginActivity.class);
        intent.putExtra("typeKey", 6);
        caller.startActivity(intent);
        Activity settings = follow(caller);
        runFor(300);
        show(settings, "20-settings");
        assertTrue(textsOf(settings), textsOf(settings).contains("退出登录"));

        settings.findViewById(R.id.settingfragment_about_us_item).performClick();
        Activity about = follow(settings);
        assertTrue(about instanceof AboutActivity);
        assertTrue(textsOf(about), textsOf(about).contains("版本号 V"));

        // Push: the wheel's third choice is stored as switch 3 (night quiet hours).
        settings.findViewById(R.id.settingfragment_push_item).performClick();
        android.app.Dialog wheel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((com.lorrorex.courser.view.widget.spinnerwheel.AbstractWheel) wheel.findViewById(R.id.customer_wheel)).setCurrentItem(2);
        wheel.findViewById(R.id.customer_wheel_ok_tv).performClick();
        assertTrue(runUntil(() -> SignInUser.getInstance().getUserNotifySwitch() == 3, 10000));
        assertEquals(3, serverGet("user/profile?sid=" + sid).get("notify_switch").getAsInt());
        assertTrue(textsOf(settings), textsOf(settings).contains("夜间免打扰"));

        settings.findViewById(R.id.settingfragment_login_or_logout).performClick();
        assertTrue(settings.isFinishing());
        assertFalse(SignInUser.getInstance().isSignIn());
        assertTrue(runUntil(() -> serverGet("user/profile?sid=" + sid).get("status").getAsInt() == 16, 10000));
    }
}
