package com.lorrorex.courser.jobs.user;

import com.lorrorex.courser.AppTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.feedback.HelpFeedBackActivity;
import com.lorrorex.courser.view.PageNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 21: help and feedback, from its menu to a sent report. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackTest extends AppTestBase {

    @Test
    public void otherProblemNeedsADescriptionThenIsSent() {
        signIn("13800006401");
        Activity caller = host();
        // No report sent from this device in the last 30 s (the screen refuses those).
        com.lorrorex.courser.config.FeedbackPrefs.getInstance(caller).setLastFeedbackTime(0);
        PageNavigator.openHelpFeedbackMenu(caller);
        Activity menu = follow(caller);
        menu.findViewById(R.id.help_feed_back_other).performClick();
        Activity help = follow(menu);
        assertTrue(help instanceof HelpFeedBackActivity);
        ViewGroup tags = help.findViewById(R.id.problem_tagView);
        assertTrue(runUntil(() -> tags.getChildCount() == 3, 10000));
        tagNamed(tags, "其他").performClick();

        help.findViewById(R.id.header_submit_btn).performClick();
        runFor(200);
        assertEquals("请描述您遇到的问题", toast());

        ((EditText) help.findViewById(R.id.problem_content_input)).setText("找不到下载的课程在哪里");
        show(help, "21-help");
        help.findViewById(R.id.header_submit_btn).performClick();
        assertTrue(runUntil(() -> "反馈提交成功，感谢您的意见".equals(toast()), 10000));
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
        assertFalse(publish.isEnabled());
        ((EditText) feedback.findViewById(R.id.publish_content_input)).setText("希望增加夜间模式");
        assertTrue(publish.isEnabled());
        EditText contact = feedback.findViewById(R.id.contact_content_input);
        contact.setText("abc");
        publish.performClick();
        runFor(200);
        assertEquals("请填写正确的联系方式", toast());

        contact.setText("13800006402");
        show(feedback, "21-feedback");
        publish.performClick();
        assertTrue(runUntil(() -> "反馈提交成功，感谢您的意见".equals(toast()), 10000));
    }

    private static View tagNamed(ViewGroup tags, String name) {
        for (int i = 0; i < tags.getChildCount(); i++) {
            View tag = tags.getChildAt(i);
            TextView text = tag instanceof TextView ? (TextView) tag : null;
            if (text == null && tag instanceof ViewGroup) {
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
