/*
 * Walks the college-application pages: a scheme link opens EntryVolunteerActivity, where score,
 * province and subject are set through dialogs before the select button leads to
 * RecommendVolunteerActivity. The recommendation's probability texts are checked against the
 * score, then again after the score is changed on the result screen. Score and province are kept
 * in AppSettings, which the last test fills directly before building the recommendation screen.
 * Steps that open a dialog are followed by a short runFor before ShadowDialog.getLatestDialog is
 * read.
 */
package com.lorrorex.courser.jobs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.config.AppSettings;
import com.lorrorex.courser.model.contact.EntryItem;
import com.lorrorex.courser.util.SchemeFactory;
import com.lorrorex.courser.view.widget.spinnerwheel.WheelVerticalView;
import com.lorrorex.courser.volunteer.EntryVolunteerActivity;
import com.lorrorex.courser.volunteer.RecommendVolunteerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The college application pages: score, province and subject, then the recommendation. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VolunteerTest extends MainJobsBase {

    @Test
    public void scoreProvinceAndSubjectGiveARecommendation() {
        Application app = RuntimeEnvironment.getApplication();
        signIn("13800001101");
        EntryItem link = new EntryItem();
        // The forward link uses the app's scheme; startByForward starts the screen it names, and
        // that intent is taken from the application's shadow and launched.
        link.setForward("lexuegaokao://skipVolunteer");
        SchemeFactory.startByForward(app, link);
        Activity entry = launch(EntryVolunteerActivity.class, shadowOf(app).getNextStartedActivity());
        show(entry, "volunteer-entry");

        // No score yet: the app asks for one.
        entry.findViewById(R.id.guide_1_select_college).performClick();
        // Selecting a college before any score is set must show the dialog that asks for personal
        // information.
        runFor(200);
        assertTrue(dialogText().contains(app.getString(R.string.please_fill_personal_info)));
        ShadowDialog.getLatestDialog().dismiss();

        entry.findViewById(R.id.guide_1_score_adjust).performClick();
        runFor(200);
        Dialog scoreDialog = ShadowDialog.getLatestDialog();
        show(entry, "volunteer-score-dialog");
        // the dialog says what it asks for; its close and confirm show, with their words, before any typing
        assertTrue(dialogText(), dialogText().contains("高考分数") && dialogText().contains("关闭") && dialogText().contains("确定"));
        // The close and confirm buttons are ImageViews: each must be shown, have a size and carry
        // a drawable before anything is typed.
        for (int id : new int[]{R.id.guide_closed, R.id.view_dialog_score_confirm}) {
            ImageView button = scoreDialog.findViewById(id);
            assertTrue(button.isShown() && button.getWidth() > 0 && button.getHeight() > 0 && button.getDrawable() != null);
        }
        View input = scoreDialog.findViewById(R.id.score_input);
        // The score field must be wider than half of the window's root view.
        assertTrue(input.getWidth() > input.getRootView().getWidth() / 2);
        ((EditText) scoreDialog.findViewById(R.id.score_input)).setText("610");
        scoreDialog.findViewById(R.id.view_dialog_score_confirm).performClick();
        runFor(200);

        // the province wheel turned to 河南省, the 16th of every province
        entry.findViewById(R.id.guide_1_exam_region).performClick();
        runFor(200);
        WheelVerticalView wheel = ShadowDialog.getLatestDialog().findViewById(R.id.customer_wheel);
        wheel.setCurrentItem(15);
        ShadowDialog.getLatestDialog().findViewById(R.id.customer_wheel_ok_tv).performClick();
        runFor(200);
        // Picking the science container makes "理科" the subject shown on the recommendation.
        entry.findViewById(R.id.science_container).performClick();
        show(entry, "volunteer-entry-filled");
        entry.findViewById(R.id.guide_1_select_college).performClick();

        Activity recommend = follow(entry);
        assertTrue(recommend instanceof RecommendVolunteerActivity);
        // The result of this wait is not asserted; the text checks below fail instead if loading
        // never ends.
        runUntil(() -> recommend.findViewById(R.id.recommend_loading_view).getVisibility() == View.GONE, 10000);
        show(recommend, "volunteer-recommend");
        String shown = textsOf(recommend);
        // Science colleges need 520, 580 and 620, but 中原大学 (in 河南) takes its own province's
        // students from 600: with 610 in 河南, none is a reach, one is likely and two are safe.
        assertTrue(shown, shown.contains("610") && shown.contains("理科") && shown.contains("河南"));
        assertTrue(shown, shown.contains("稳妥 | 录取概率 75%") && shown.contains("保底 | 录取概率 99%"));

        // A new score on the result screen reloads the figures: with 590, 中原大学 is a reach.
        recommend.findViewById(R.id.set_score_container).performClick();
        scoreDialog = ShadowDialog.getLatestDialog();
        ((EditText) scoreDialog.findViewById(R.id.score_input)).setText("590");
        scoreDialog.findViewById(R.id.view_dialog_score_confirm).performClick();
        // The reach line with 25% appears only once the figures have reloaded for 590.
        runUntil(() -> textsOf(recommend).contains("冲刺 | 录取概率 25%"), 10000);
        show(recommend, "volunteer-rescored");
        shown = textsOf(recommend);
        assertTrue(shown, shown.contains("590") && shown.contains("冲刺 | 录取概率 25%"));

        // Confirmed empty, the dialog keeps the score it shows (590), not the highest one.
        recommend.findViewById(R.id.set_score_container).performClick();
        // Confirming without typing must keep the score the dialog already showed.
        ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_score_confirm).performClick();
        runFor(1000);
        assertTrue(textsOf(recommend), textsOf(recommend).contains("590") && !textsOf(recommend).contains("750"));
        // The kept score is also stored in AppSettings, not only shown on screen.
        assertEquals(590, AppSettings.getInstance(app).getWakeUpVolunteerScore());
    }

    @Test
    public void aScoreWithoutAProvinceAsksForTheProvince() {
        Application app = RuntimeEnvironment.getApplication();
        Activity entry = launch(EntryVolunteerActivity.class, new Intent(app, EntryVolunteerActivity.class));
        entry.findViewById(R.id.guide_1_score_adjust).performClick();
        Dialog scoreDialog = ShadowDialog.getLatestDialog();
        // with no score yet, an empty field sets none
        scoreDialog.findViewById(R.id.view_dialog_score_confirm).performClick();
        runFor(200);
        assertFalse(textsOf(entry), textsOf(entry).contains("750"));
        ((EditText) scoreDialog.findViewById(R.id.score_input)).setText("580");
        scoreDialog.findViewById(R.id.view_dialog_score_confirm).performClick();
        runFor(200);
        entry.findViewById(R.id.guide_1_select_college).performClick();
        runFor(200);
        // A score alone is not enough: the missing province is asked for.
        assertTrue(dialogText().contains(app.getString(R.string.please_select_area)));
        // No activity may have been started, so the recommendation screen did not open.
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void leavingTheRecommendationWhileItLoadsLeavesNoLoadingDialogOnReturn() {
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        // Score and province are set directly, so the recommendation screen can load without the
        // entry screen.
        settings.setWakeUpVolunteerScore(600);
        settings.setWakeUpVolunteerProvince("河南省");
        // shown, left before its figures come (which cancels their load), and shown again
        Robolectric.buildActivity(RecommendVolunteerActivity.class).create().start().stop().start().resume();
        // The test passes only when, in the end, no dialog at all is still showing.
        assertTrue(runUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing), 10000));
    }
}
