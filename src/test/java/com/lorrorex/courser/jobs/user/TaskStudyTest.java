/*
 * Tests tasks and their coin reward, the study centre's check-in animation, and the my-story page
 * reached by a scheme link. That page uploads text, photos and a video, then shares its page. The
 * tests also cover a watched lesson's reward in My lessons and a lesson card bound twice. Small
 * helpers find the views these tests assert on. tasksOf unwraps a HeaderViewListAdapter, and row
 * builds a task's view by its name. lessonList tells the two pager pages apart by their head bar,
 * card scans laid-out list children by text, and rewardShown checks the animation's star and
 * label.
 */
package com.lorrorex.courser.jobs.user;

import com.lorrorex.courser.AppTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.course.CourseMainActivity;
import com.lorrorex.courser.jobs.course.CourseWatchTest;
import com.lorrorex.courser.model.contact.MyLessons;
import com.lorrorex.courser.model.contact.VideoBean;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.course.CourseLearningCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/** Tasks and their rewards, the study centre, the learning plan and progress (my story). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskStudyTest extends AppTestBase {

    @Test
    public void finishedTaskIsClaimedForCoinsAndUnfinishedOnesCannotBe() {
        String sid = signIn("13800006201").session_id;
        // Following teacher 1 completes the 关注 1 位老师 task, so it becomes claimable.
        serverGet("user/follow?sid=" + sid + "&teacher_id=1");
        Activity caller = host();
        PageNavigator.openMyTask(caller);
        Activity tasks = follow(caller);
        ListView list = tasks.findViewById(R.id.mytasksfragment_listview);
        // tasksOf can return null before the list has an adapter, so the count is checked only
        // after that.
        assertTrue(runUntil(() -> tasksOf(list) != null && tasksOf(list).getCount() == 4, 10000));
        runFor(300);
        show(tasks, "study-tasks");

        View unfinished = row(list, "学习 1 节课");
        // 学习 1 节课 is not done yet, so its claim button is disabled.
        assertFalse(unfinished.findViewById(R.id.task_item_claim).isEnabled());
        View followed = row(list, "关注 1 位老师");
        assertEquals("1/1", ((TextView) followed.findViewById(R.id.task_item_progress)).getText().toString());
        Button claim = followed.findViewById(R.id.task_item_claim);
        assertTrue(claim.isEnabled());
        claim.performClick();
        // Claiming the finished task brings the account's coin_gold to 5 on the server.
        assertTrue(runUntil(() -> serverGet("user/balance?sid=" + sid).get("coin_gold").getAsInt() == 5, 10000));
        // The claimed task leaves both the screen list and the server's list, going from 4 to 3.
        assertEquals(3, tasksOf(list).getCount());
        assertEquals(3, serverGet("task/list?sid=" + sid).getAsJsonArray("tasks").size());
    }

    @Test
    public void studyCentreShowsTheUserAndChecksInToday() {
        String sid = signIn("13800006202").session_id;
        Activity caller = host();
        PageNavigator.openStudyCenter(caller);
        Activity centre = follow(caller);
        String name = com.lorrorex.courser.model.SignInUser.getInstance().getUserName();
        assertTrue(runUntil(() -> textsOf(centre).contains(name), 10000));
        // the check-in's animation shows its star and what it adds
        assertTrue(runUntil(() -> rewardShown(centre.findViewById(R.id.learningcenteractivity_animation_container)), 10000));
        // The seventh entry of checkins, which this test treats as today's, must turn to 1.
        assertTrue(runUntil(() -> serverGet("campus/detailV2?sid=" + sid).getAsJsonArray("checkins").get(6).getAsInt() == 1, 10000));
        runFor(500);
        show(centre, "study-centre");
    }

    @Test
    public void storyLinkAsksForLoginThenUploadsTheStoryAndSharesItsPage() throws Exception {
        // The profile is cleared so that the story link is followed while signed out.
        com.lorrorex.courser.model.SignInUser.getInstance().clearUserProfile();
        Activity caller = host();
        com.lorrorex.courser.model.contact.EntryItem link = new com.lorrorex.courser.model.contact.EntryItem();
        link.setForward("lexuegaokao://myStory/http:||127.0.0.1:" + System.getProperty("courser.test.port") + "|progress");
        com.lorrorex.courser.util.SchemeFactory.startByForward(caller, link);
        Intent login = shadowOf(caller).getNextStartedActivity();
        // Signed out, the link starts the login page with typeKey 1 instead of the story page.
        assertEquals(1, login.getIntExtra("typeKey", 0));

        signIn("13800006203");
        com.lorrorex.courser.util.SchemeFactory.startByForward(caller, link);
        Activity story = follow(caller);
        assertTrue(story instanceof com.lorrorex.courser.activity.myprogress.MyProgressActivity);
        ((EditText) story.findViewById(R.id.web_upload_content_input)).setText("我的高考故事");
        // a photo from the camera, then one from the album, which adds to it
        takeCameraPhoto(story, story.findViewById(R.id.add_photo_container));
        // The add button's parent holds the added photo and the button itself, so one photo makes
        // 2 children.
        assertTrue(runUntil(() -> ((ViewGroup) story.findViewById(R.id.add_photo_container).getParent()).getChildCount() == 2, 10000));
        // This gives the album wall one image row to show.
        SchoolAvatarPhotosTest.putPhoto();
        story.findViewById(R.id.add_photo_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_custom_selector_second).performClick();
        Activity wall = follow(story);
        GridView album = wall.findViewById(R.id.gridview);
        assertTrue(runUntil(() -> wallShows(wall, 1), 10000));
        album.performItemClick(album.getChildAt(0), 0, 0);
        wall.findViewById(R.id.finish_btn).performClick();
        // A third child appears for the album photo, so the camera photo and the album photo are
        // both kept.
        assertEquals(3, ((ViewGroup) story.findViewById(R.id.add_photo_container).getParent()).getChildCount());
        // a video from the media picker, uploaded at once
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DISPLAY_NAME, "my-story.mp4");
        row.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        row.put(MediaStore.Video.Media.TITLE, "my-story");
        // SIZE is 4096, the same as the zero bytes written to the row's DATA path below.
        row.put(MediaStore.Video.Media.SIZE, 4096L);
        Uri video = story.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        try (Cursor c = story.getContentResolver().query(video, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File file = new File(c.getString(0));
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[4096]);
        }
        story.findViewById(R.id.web_upload_video_add).performClick();
        Activity picker = follow(story);
        GridView grid = picker.findViewById(R.id.gridview);
        // (this test's media store answers the photo's row to the video query too)
        assertTrue(runUntil(() -> grid.getChildCount() == 2, 10000));
        // Whichever position the video row lands at, the test picks the one named my-story.
        int mine = "my-story".equals(((VideoBean) grid.getAdapter().getItem(0)).getName()) ? 0 : 1;
        grid.performItemClick(grid.getChildAt(mine), mine, mine);
        TextView uploaded = story.findViewById(R.id.web_upload_video_progress_text);
        // The progress text reaches 100% once the video upload finishes.
        assertTrue(runUntil(() -> "100%".contentEquals(uploaded.getText()), 10000));
        show(story, "study-story");

        // (tapped again while the video's answer is still on its way)
        assertTrue(runUntil(() -> {
            if (!dialogText().contains("提交成功！")) {
                story.findViewById(R.id.web_upload_submit).performClick();
            }
            return dialogText().contains("提交成功！");
        }, 10000));
        JsonObject sent = serverGet("stub/feedback");
        assertEquals("我的高考故事", sent.get("content").getAsString());
        // The two images are the camera photo and the album photo.
        assertEquals(2, sent.get("images").getAsString().split(",").length);
        assertFalse(sent.get("video").getAsString().isEmpty());
        // shared, and the story page opens once the share panel is closed
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing a package under this name makes that share target available on the emulated
        // device.
        shadowOf(story.getPackageManager()).installPackage(wechat);
        // The submit dialog's cancel button is labelled 分享 and opens the share panel.
        View share = ShadowDialog.getLatestDialog().findViewById(R.id.customer_dialog_cancel);
        assertEquals("分享", ((TextView) share).getText().toString());
        share.performClick();
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.view_custom_shared_gridview) != null, 10000));
        show(story, "study-story-share");
        // to WeChat, installed on this phone: the story's words and its page's link go out
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.view_custom_shared_gridview)).performItemClick(null, 0, 0);
        // The shared text carries both the story's words and its page path /progress.
        String words = shadowOf(story).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(words, words.contains("我的高考故事") && words.contains("/progress"));
        ShadowDialog.getLatestDialog().dismiss();
        // The story page is started only after the share panel is dismissed, so the test waits for
        // it.
        assertTrue(runUntil(() -> shadowOf(story).peekNextStartedActivity() != null, 10000));
        Intent page = shadowOf(story).getNextStartedActivity();
        assertEquals("http://127.0.0.1:" + System.getProperty("courser.test.port") + "/progress",
                page.getStringExtra(com.lorrorex.courser.activity.webkit.CustomWebViewActivity.EXTRA_WEBKIT_URL));
    }

    @Test
    public void aLessonWatchedToTheEndIsRewardedInMyLessonsAndStandsUnderCompleted() {
        String sid = signIn("13800006204").session_id;
        // lesson 102, 15 minutes, played on the course page to its end
        ActivityController<CourseMainActivity> watched = CourseWatchTest.watchToTheEnd(102, 900);
        assertTrue(runUntil(() -> serverGet("campus/outline?sid=" + sid).get("finish_lesson_count").getAsInt() == 1, 10000));
        // The course page goes through pause, stop and destroy before the lesson pages open.
        watched.pause().stop().destroy();

        Activity caller = host();
        PageNavigator.openMyVideoDownload(caller, false);
        Activity lessons = follow(caller);
        ListView incomplete = lessonList(lessons, true);
        assertTrue(runUntil(() -> card(incomplete, "第一章 函数的单调性") != null, 10000));
        View card = card(incomplete, "第一章 函数的单调性");
        // its 领取奖励 shows, worded and with a size, where a finger taps it
        View reward = card.findViewById(R.id.courser_reward);
        // A height above 0 is required, because a button with no size shows but cannot be tapped
        // where a finger lands.
        assertTrue(textsOf(card), reward.isShown() && reward.getHeight() > 0 && textsOf(reward).contains("领取奖励"));
        show(lessons, "study-mylessons-reward");
        CourseWatchTest.tapOnScreen(lessons, reward);
        assertTrue(runUntil(() -> rewardShown(((View) incomplete.getParent()).findViewById(R.id.learningcenteractivity_animation_container)), 10000));
        show(lessons, "study-mylessons-reward-animation");
        // After the reward is claimed, the lesson's card leaves the 未完成 list.
        assertTrue(runUntil(() -> card(incomplete, "第一章 函数的单调性") == null, 10000));

        // opened again: not back under 未完成, and listed under 已完成
        PageNavigator.openMyVideoDownload(caller, false);
        Activity again = follow(caller);
        ListView completed = lessonList(again, false);
        assertTrue(runUntil(() -> card(completed, "第一章 函数的单调性") != null, 10000));
        // Waiting for another incomplete lesson first makes sure that list has loaded before the
        // claimed lesson's absence is checked.
        assertTrue(runUntil(() -> card(lessonList(again, true), "函数与导数（总览）") != null, 10000));
        assertEquals(null, card(lessonList(again, true), "第一章 函数的单调性"));
        ((ViewPager) again.findViewById(R.id.study_lessons_fragment_viewpager)).setCurrentItem(1, false);
        runFor(300);
        show(again, "study-mylessons-completed");
    }

    /** A lesson without a teacher keeps its card when the list binds the card again, as after a change. */
    @Test
    public void aLessonWithoutATeacherIsBoundAgainToItsCard() {
        CourseLearningCard card = new CourseLearningCard(host());
        MyLessons lesson = new MyLessons();
        lesson.video_title = "第一章 函数的单调性";
        // The second bind with the same lesson and flags is the rebind whose result is checked.
        card.bindLessonsWithVisibility(lesson, false, false, false, true);
        card.bindLessonsWithVisibility(lesson, false, false, false, true);
        assertTrue(textsOf(card), textsOf(card).contains("第一章 函数的单调性"));
    }

    /** Whether the reward animation shows its star, drawn with a size, and its label's words. */
    private static boolean rewardShown(View animation) {
        ImageView star = animation.findViewById(R.id.learningcenteractivity_animation_star);
        TextView plus = animation.findViewById(R.id.learningcenteractivity_animation_plus);
        // The star needs a drawable and a height, since isShown alone passes for an empty or
        // zero-size image.
        return star.isShown() && star.getDrawable() != null && star.getHeight() > 0 && plus.isShown() && plus.getText().length() > 0;
    }

    /** The list under 未完成 (the one with the head bar) or under 已完成. */
    public static ListView lessonList(Activity lessons, boolean incomplete) {
        ViewGroup pager = lessons.findViewById(R.id.study_lessons_fragment_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A page is chosen by whether it has the head bar, not by its child index in the
            // pager.
            if ((page.findViewById(R.id.studycenter_mylessons_headbar) != null) == incomplete) {
                return page.findViewById(R.id.studycenter_mylessons_listview);
            }
        }
        // Thrown when no page matches, for example before the pager holds its pages.
        throw new AssertionError("no list");
    }

    /** The list's card that shows the lesson, or null. */
    private static View card(ListView list, String title) {
        // Only children that are currently laid out are scanned, so a card scrolled out of view
        // counts as absent.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textsOf(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The list's own adapter, under the header and footer the list view adds. */
    private static ListAdapter tasksOf(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // The list wraps its adapter when it has headers or footers, and the unwrapped adapter
        // counts only the tasks.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static View row(ListView list, String name) {
        ListAdapter adapter = tasksOf(list);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A fresh row view is built for each item, so a task is found even when it is not laid
            // out on screen.
            View row = adapter.getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.task_item_name)).getText().toString())) {
                return row;
            }
        }
        // Thrown when no task has this name, and the name goes into the failure message.
        throw new AssertionError(name + " not listed");
    }
}
