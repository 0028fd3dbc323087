package com.lorrorex.courser.jobs.user;

import com.lorrorex.courser.AppTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.feedback.HelpFeedBackActivity;
import com.lorrorex.courser.activity.main.MainActivity;
import com.lorrorex.courser.bean.MenuType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Help and feedback, from its menu to a sent report. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackTest extends AppTestBase {

    @Test
    public void otherProblemFromMeNeedsADescriptionThenIsSentWithItsPhoto() throws Exception {
        signIn("13800006401");
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // No report sent from this device in the last 30 s (the screen refuses those).
        com.lorrorex.courser.config.FeedbackPrefs.getInstance(main).setLastFeedbackTime(0);
        // The Me tab builds its content after the tab switch, so the 300 ms run lets the contact
        // row exist before it is tapped.
        main.onTabSelected(MenuType.Me);
        runFor(300);
        // Me's contact dialog: QQ在线咨询 opens the online service, 意见反馈 the help feedback menu.
        main.findViewById(R.id.feedback_item_parent).performClick();
        // The third choice in the contact dialog is online service, which is not available here,
        // so only a toast follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.view_custom_selector_third).performClick();
        assertEquals("在线客服暂不可用", toast());
        main.findViewById(R.id.feedback_item_parent).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_custom_selector_second).performClick();
        Activity menu = follow(main);
        menu.findViewById(R.id.help_feed_back_other).performClick();
        Activity help = follow(menu);
        assertTrue(help instanceof HelpFeedBackActivity);
        ViewGroup tags = help.findViewById(R.id.problem_tagView);
        // The problem tags come from the server, so the test waits until all three are laid out
        // before it picks one.
        assertTrue(runUntil(() -> tags.getChildCount() == 3, 10000));
        tagNamed(tags, "其他").performClick();

        // A tag is chosen but the description is still empty, so the submit is refused with a
        // toast and nothing is sent.
        help.findViewById(R.id.header_submit_btn).performClick();
        runFor(200);
        assertEquals("请描述您遇到的问题", toast());

        ((EditText) help.findViewById(R.id.problem_content_input)).setText("找不到下载的课程在哪里");
        // A photo from the camera goes up with the report, and the report names its address.
        takeCameraPhoto(help, help.findViewById(R.id.add_photo_layout));
        RecyclerView photos = help.findViewById(R.id.photo_recyclerView);
        // The adapter reaching two items is taken as the sign that the camera photo has joined the
        // report.
        assertTrue(runUntil(() -> photos.getAdapter().getItemCount() == 2, 10000));
        // A QQ number too long is refused; the user then leaves no contact at all, and none is sent.
        EditText qq = help.findViewById(R.id.contact_content_qq_input);
        // A 21-digit QQ number is refused before any contact field is sent.
        qq.setText("123456789012345678901");
        help.findViewById(R.id.header_submit_btn).performClick();
        runFor(200);
        assertEquals("QQ格式错误", toast());
        qq.setText("");
        ((EditText) help.findViewById(R.id.contact_content_mobile_input)).setText("");
        show(help, "feedback-help");
        help.findViewById(R.id.header_submit_btn).performClick();
        assertTrue(runUntil(() -> "反馈提交成功，感谢您的意见".equals(toast()), 10000));
        // The stub returns the last report it received, and an image value starting with http
        // shows the photo was uploaded and its address was sent.
        String image = serverGet("stub/feedback").get("image").getAsString();
        assertTrue(image, image.startsWith("http"));
        // The mobile field was cleared before sending, so the report carries no mobile key at all.
        assertFalse(serverGet("stub/feedback").has("mobile"));
    }

    @Test
    public void suggestionFromTheFeedbackLinkChecksTheContactThenIsSent() {
        signIn("13800006402");
        Activity caller = host();
        com.lorrorex.courser.model.contact.EntryItem entry = new com.lorrorex.courser.model.contact.EntryItem();
        entry.setForward("lexuegaokao://feedback");
        com.lorrorex.courser.util.SchemeFactory.startByForward(caller, entry);
        Activity feedback = follow(caller);
        assertTrue(feedback instanceof com.lorrorex.courser.activity.feedback.FeedbackHomeActivity);
        runFor(300);
        View publish = feedback.findViewById(R.id.header_publish_btn);
        // Publish stays disabled while the content is empty, and typing text enables it.
        assertFalse(publish.isEnabled());
        ((EditText) feedback.findViewById(R.id.publish_content_input)).setText("希望增加夜间模式");
        assertTrue(publish.isEnabled());
        EditText contact = feedback.findViewById(R.id.contact_content_input);
        // "abc" is neither a phone number nor any other contact the form accepts, so publishing
        // stops at a toast.
        contact.setText("abc");
        publish.performClick();
        runFor(200);
        assertEquals("请填写正确的联系方式", toast());

        contact.setText("13800006402");
        show(feedback, "feedback");
        publish.performClick();
        assertTrue(runUntil(() -> "反馈提交成功，感谢您的意见".equals(toast()), 10000));
    }

    @Test
    public void discoveryTimePickerHoldsMidnightOnTheThirtyFirst() {
        Activity help = launch(HelpFeedBackActivity.class, new Intent(RuntimeEnvironment.getApplication(), HelpFeedBackActivity.class));
        help.findViewById(R.id.feed_back_time).performClick();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        java.util.Calendar day = java.util.Calendar.getInstance();
        // The date is placed in the previous year. For example, a run in year Y sets Y-1, 31
        // January, 00:00.
        int year = day.get(java.util.Calendar.YEAR) - 1;
        // clear() zeroes the seconds and milliseconds left from getInstance(), so the time in
        // milliseconds is exactly that midnight.
        day.clear();
        day.set(year, java.util.Calendar.JANUARY, 31, 0, 0);
        ((com.lorrorex.courser.view.widget.CustomNewDateTimeWheelView) picker.findViewById(R.id.dialog_custom_wheel_view)).setDate(day.getTimeInMillis());
        String wheels = textsOf(picker.getWindow().getDecorView());
        // The wheels show neighbouring entries as well, so the 31st sits beside the 30th, and hour
        // 0 and minute 0 lead their wheels.
        assertTrue(wheels, wheels.contains("30日 | 31日 | 0时 | 1时 | 2时 | 0分 | "));
        picker.findViewById(R.id.customer_wheel_ok_tv).performClick();
        // After confirming, the field shows the chosen moment as year年01月31日 00:00, with the month
        // and day written as two digits.
        assertTrue(textsOf(help.findViewById(R.id.feed_back_time)).startsWith(year + "年01月31日 00:00"));
    }

    /**
     * Looks at each child of the tag group. A child that is itself a TextView is read directly.
     * Otherwise its first direct TextView child is read, and deeper levels are never searched. The
     * outer child whose text equals the name is returned, so the click lands on the whole tag. If
     * no child matches, an AssertionError names the missing tag.
     */
    private static View tagNamed(ViewGroup tags, String name) {
        for (int i = 0; i < tags.getChildCount(); i++) {
            View tag = tags.getChildAt(i);
            TextView text = tag instanceof TextView ? (TextView) tag : null;
            if (text == null && tag instanceof ViewGroup) {
                // The text == null condition stops the scan at the first TextView child, so a
                // later label inside the same tag is never compared.
                for (int j = 0; j < ((ViewGroup) tag).getChildCount() && text == null; j++) {
                    View child = ((ViewGroup) tag).getChildAt(j);
                    text = child instanceof TextView ? (TextView) child : null;
                }
            }
            if (text != null && name.equals(text.getText().toString())) {
                return tag;
            }
        }
        throw new AssertionError(name + " not shown");
    }
}
