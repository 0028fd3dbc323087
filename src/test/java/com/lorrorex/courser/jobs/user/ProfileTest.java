/*
 * Robolectric tests of the profile screens against a stub server. Gender and grade are picked on
 * wheel dialogs and read back from the server and the local user. A nickname is typed and checked
 * against the length rule and against a name another account holds, after which the server's
 * suggestion is saved. A teacher's mood is refused above 24 characters and saved when short. Local
 * values come from the SignInUser singleton and server values from the user/profile call.
 */
package com.lorrorex.courser.jobs.user;

import com.lorrorex.courser.AppTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.main.MainActivity;
import com.lorrorex.courser.activity.mylexue.MyUserInfoActivity;
import com.lorrorex.courser.bean.MenuType;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.view.PageNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The profile page, its school picker, and the mood. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTestBase {

    @Test
    public void genderAndGradePickedOnWheelsAreSavedToTheProfile() {
        signIn("13800006101");
        Activity caller = host();
        PageNavigator.openMyUserInfo(caller);
        Activity info = follow(caller);
        assertTrue(info instanceof MyUserInfoActivity);
        assertTrue(textsOf(info), textsOf(info).contains(SignInUser.getInstance().getUserName()));

        // Index 1 on the gender wheel is shown as 女 and stored as sex 1. Index 2 on the grade
        // wheel becomes grade 12, shown as 高三.
        pickOnWheel(info, R.id.mylexue_gender_item, 1);
        pickOnWheel(info, R.id.mylexuefragment_grade_item, 2);
        String sid = SignInUser.getInstance().getSessionId();
        // The save reaches the server after the dialog closes, so the test polls the profile until
        // the grade reads 12.
        assertTrue(runUntil(() -> serverGet("user/profile?sid=" + sid).get("grade").getAsInt() == 12, 10000));
        assertEquals(1, serverGet("user/profile?sid=" + sid).get("sex").getAsInt());
        assertEquals(12, SignInUser.getInstance().getUserGrade());
        show(info, "profile-userinfo");
        assertTrue(textsOf(info), textsOf(info).contains("性别 | 女") && textsOf(info).contains("年级 | 高三"));
    }

    /** Opens a row's wheel, turns it to the index and confirms, as a person does. */
    private static void pickOnWheel(Activity info, int row, int index) {
        info.findViewById(row).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((com.lorrorex.courser.view.widget.spinnerwheel.AbstractWheel) dialog.findViewById(R.id.customer_wheel))
                .setCurrentItem(index);
        dialog.findViewById(R.id.customer_wheel_ok_tv).performClick();
        runFor(300);
    }

    @Test
    public void nicknameIsSavedFromTheHeadBar() {
        // A second account is signed in first only so that it can take the twelve-character name.
        String other = signIn("13800006104").session_id;
        serverGet("user/setprofile?sid=" + other + "&name=小明同学的十二个字的昵称");
        // Signing in this account makes it the user whose nickname the edit screen changes.
        signIn("13800006103");
        Activity caller = host();
        PageNavigator.openNickNameEdit(caller);
        Activity edit = follow(caller);
        TextView save = edit.findViewById(R.id.headbar_right_text);
        assertTrue(textsOf(edit), textsOf(edit).contains("修改昵称") && save.isShown() && save.getWidth() > 0);
        assertEquals("保存", save.getText().toString());
        EditText input = edit.findViewById(R.id.user_profile_nickname_input);
        TextView tip = edit.findViewById(R.id.mylexue_tip_text);
        // 13 characters break the app's own 昵称为2-12个字符: the tip tells it.
        input.setText("小明同学的十三个字的新昵称");
        assertEquals("请输入2-12个字符的昵称", tip.getText().toString());
        // A name another user holds is told as taken, and the server's suggestion is filled in.
        input.setText("小明同学的十二个字的昵称");
        // Exactly 12 characters is within the rule, so the tip clears.
        assertEquals("", tip.getText().toString());
        edit.findViewById(R.id.headbar_right_btn_container).performClick();
        // The result of this poll is not asserted, since the next line checks the toast's text
        // either way.
        runUntil(() -> !toast().isEmpty(), 10000);
        assertTrue(toast(), toast().contains("该昵称已被使用"));
        String suggested = input.getText().toString();
        // The refused save puts a different name from the server into the input and leaves the tip
        // empty.
        assertTrue(suggested, !suggested.equals("小明同学的十二个字的昵称") && tip.getText().length() == 0);
        show(edit, "profile-nickname");
        edit.findViewById(R.id.headbar_right_btn_container).performClick();
        // The second save sends the suggested name and the screen closes once it is accepted.
        assertTrue(runUntil(edit::isFinishing, 10000));
        assertEquals(suggested, SignInUser.getInstance().getUserName());
        assertEquals(suggested, serverGet("user/profile?sid=" + SignInUser.getInstance().getSessionId())
                .get("name").getAsString());
    }

    @Test
    public void moodLongerThanTheLimitIsRefusedAndAShortOneIsSaved() {
        // The mood is a teacher's: a teacher seeded on the server signs in by phone and code, and taps it on Me.
        signIn("13900000001");
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.onTabSelected(MenuType.Me);
        runFor(300);
        show(main, "profile-teacher-me");
        main.findViewById(R.id.mylexuefragment_user_desc_container).performClick();
        Activity mood = follow(main);
        EditText input = mood.findViewById(R.id.publish_content_input);
        // The mood screen opens holding the teacher's current sign.
        assertEquals("把难题讲简单", input.getText().toString());
        input.setText("这是一段很长很长的心情，超过了二十四个字的上限，所以不能发布");
        // The counter shows how far over 24 the text is, as a negative number. The 30-character
        // text gives 30 - 24 = 6, shown as -6.
        assertEquals("-" + (input.length() - 24),
                ((android.widget.TextView) mood.findViewById(R.id.text_input_char_num)).getText().toString());
        mood.findViewById(R.id.header_publish_btn).performClick();
        runFor(200);
        // Publishing an over-long mood is refused with a toast that names the 24 limit, and the
        // screen stays open.
        assertTrue(String.valueOf(toast()), toast().contains("24"));
        assertFalse(mood.isFinishing());

        input.setText("今天学习很开心");
        show(mood, "profile-mood");
        mood.findViewById(R.id.header_publish_btn).performClick();
        // A mood within the limit is published and the screen closes. The new sign is then both in
        // the local user and on the server.
        assertTrue(runUntil(mood::isFinishing, 10000));
        assertEquals("今天学习很开心", SignInUser.getInstance().getUserSign());
        assertEquals("今天学习很开心", serverGet("user/profile?sid=" + SignInUser.getInstance().getSessionId())
                .get("sign").getAsString());
    }
}
