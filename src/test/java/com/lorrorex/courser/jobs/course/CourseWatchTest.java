package com.lorrorex.courser.jobs.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.course.CourseMainActivity;
import com.lorrorex.courser.model.contact.CommentData;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.util.file.FilePathManager;
import com.lorrorex.courser.view.PageNavigator;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Watch a course, its chapters, comments, favourite and danmaku. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseWatchTest extends CourseTestBase {

    static Activity openCourse(int videoId) {
        return startCourse(videoId).get();
    }

    /** Opens the course page, as openCourse, keeping its controller. */
    static ActivityController<CourseMainActivity> startCourse(int videoId) {
        Application app = RuntimeEnvironment.getApplication();
        Course c = new Course();
        c.video_id = videoId;
        PageNavigator.openCourseMain(app, c);
        ActivityController<CourseMainActivity> course = Robolectric.buildActivity(CourseMainActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        runUntil(() -> textsOf(course.get()).contains("人已学习"), 10000);
        return course;
    }

    /** Opens the course and plays its video, the given seconds long, to the end on the course page. */
    public static ActivityController<CourseMainActivity> watchToTheEnd(int videoId, int seconds) {
        ActivityController<CourseMainActivity> course = startCourse(videoId);
        playFromTheServer(course.get(), videoId, seconds);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds + 1));
        return course;
    }

    /**
     * Plays the course page's video, the given seconds long, from the server (after the non-WiFi
     * prompt); true once the cover is gone.
     */
    static boolean playFromTheServer(Activity course, int videoId, int seconds) {
        serveVideo(course, videoId, seconds);
        course.findViewById(R.id.course_videoLL).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.customer_dialog_ok).performClick();
        return runUntil(() -> course.findViewById(R.id.video_player_cover_view).getVisibility() == View.GONE, 10000);
    }

    /** The server's media for the course page's video, the given seconds long, and the player's surfaces. */
    static void serveVideo(Activity course, int videoId, int seconds) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(System.getProperty("courser.server") + "media/v" + videoId + ".mp4"),
                new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        CourseDownloadTest.createSurfaces(course.findViewById(R.id.course_main_videoplayview));
    }

    static java.util.List<CommentData> comments(Activity course) {
        ListView list = course.findViewById(R.id.course_comment_listview);
        java.util.List<CommentData> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof CommentData) {
                out.add((CommentData) list.getAdapter().getItem(i));
            }
        }
        return out;
    }

    static String read(File f) {
        try {
            return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            return "";
        }
    }

    @Test
    public void watchCourseWithChaptersCommentsFavouriteAndDanmaku() {
        CourseSignIn.signIn("13800002001");
        Activity course = openCourse(101);
        show(course, "course-main");
        // before playing, the centre play button shows its word, pressed in a colour of its own, and back
        // its word whole; the viewer's mark, moving each minute, stays whole on the player
        ImageView play = course.findViewById(R.id.video_player_play_btn);
        assertTrue(whole(play) && worded(drawn(play)));
        play.setPressed(true);
        int pressed = drawn(play).getPixel(1, 1);
        play.setPressed(false);
        assertTrue(apart(pressed, drawn(play).getPixel(1, 1)));
        ImageView back = course.findViewById(R.id.course_main_back_btn);
        assertTrue(whole(back) && worded(drawn(back)));
        View mark = course.findViewById(R.id.tv_student_sign);
        for (int minute = 0; minute < 60; minute++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            assertTrue(mark.getTranslationX() + mark.getWidth() <= ((View) mark.getParent()).getWidth());
        }
        String shown = textsOf(course);
        assertTrue(shown, shown.contains("函数与导数（总览）") && shown.contains("第一章 函数的单调性")
                && shown.contains("第三章 压轴题精讲"));
        // the likes and dislikes under the watch count, each with its word
        assertTrue(shown, shown.contains("人已学习 | 赞 0 | 踩 0 | "));
        // the video's own chapter marks sit on the player
        assertEquals(2, ((ViewGroup) course.findViewById(R.id.hot_point_parent)).getChildCount());
        // comments tab: the two seeded comments, one good of two
        assertTrue(runUntil(() -> comments(course).size() == 2, 10000));
        assertTrue(textsOf(course).contains("讲得很清楚"));
        assertEquals("节奏有点快", comments(course).get(1).comment_content);
        assertTrue(textsOf(course).contains("50%"));

        // sharing from the player opens the share panel (once the cover has loaded for it)
        assertTrue(runUntil(() -> {
            course.findViewById(R.id.video_player_share_btn).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        }, 10000));
        show(course, "course-share");
        ShadowDialog.getLatestDialog().dismiss();

        // favourite, tapped where it shows on the info tab
        tapOnScreen(course, course.findViewById(R.id.courseinfofragment_course_collect));
        assertTrue(runUntil(() -> CourseSignIn.get("video/collect_list").contains("\"video_id\":101"), 10000));
        // the teacher's name there opens the teacher's page, whose 全部课程 lists the teacher's courses
        // under the name followed by 老师 once
        tapOnScreen(course, course.findViewById(R.id.courseinfofragment_course_teacher_name_container));
        Activity teacher = follow(course);
        assertTrue(runUntil(() -> textsOf(teacher).contains("全部课程"), 10000));
        teacher.findViewById(R.id.teacher_all_course_root_container).performClick();
        Activity taught = follow(teacher);
        show(taught, "teacher-course-list");
        assertEquals("王建国老师的课程", ((TextView) taught.findViewById(R.id.header_bar_title)).getText().toString());

        // danmaku: an empty one is refused; a real one is sent, and the course's danmaku file
        // (fetched again when the course opens) carries it
        EditText danmaku = course.findViewById(R.id.course_et_sendmessage_landscape);
        danmaku.setText("  ");
        course.findViewById(R.id.course_videolive_btn_send_landscape).performClick();
        assertEquals(course.getString(R.string.input_illegal_tip), toast());
        danmaku.setText("老师讲得好");
        course.findViewById(R.id.course_videolive_btn_send_landscape).performClick();
        assertTrue(runUntil(() -> CourseSignIn.raw("danmaku/meta?vid=101").contains("老师讲得好"), 10000));
        openCourse(101);
        File meta = new File(FilePathManager.getVideoDanmakuPath() + "101/101_0.meta");
        assertTrue(runUntil(() -> read(meta).contains("老师讲得好"), 10000));

        // a chapter opens its own course
        ViewGroup chapters = course.findViewById(R.id.courseinfofragment_relatedcourse_container);
        tapOnScreen(course, chapters.getChildAt(0));
        ActivityController<CourseMainActivity> turn = Robolectric.buildActivity(CourseMainActivity.class,
                shadowOf(course).getNextStartedActivity()).setup();
        Activity chapter = turn.get();
        runUntil(() -> textsOf(chapter).contains("函数的单调性：课程简介"), 10000);
        assertTrue(textsOf(chapter).contains("函数的单调性：课程简介"));

        // and plays its own media from the server (after the non-WiFi prompt)
        assertTrue(playFromTheServer(chapter, 102, 90));

        // playing turns the screen to full screen, where a tap on the picture brings up the
        // title, the controls and the speed
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, chapter.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        turn.configurationChange();
        View picture = chapter.findViewById(R.id.video_player_surfaceView);
        long now = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        assertTrue(runUntil(() -> shown(chapter, R.id.video_player_title_bar, R.id.video_player_back_btn, R.id.video_player_controll_bar,
                R.id.video_player_controll_play_btn, R.id.video_player_controll_seekbar, R.id.video_player_controll_full_screen,
                R.id.ibtn_speed_up, R.id.ibtn_speed_down), 5000));
        show(chapter, "course-fullscreen");
        // back, share, play, the danmaku switch and small screen show their words whole, and the danmaku input's 表情 its word
        for (int button : new int[] {R.id.video_player_back_btn, R.id.video_player_share_btn, R.id.video_player_controll_play_btn,
                R.id.iv_show_danmaku_switch, R.id.video_player_controll_full_screen}) {
            assertTrue(whole(chapter.findViewById(button)) && worded(drawn(chapter.findViewById(button))));
        }
        assertTrue(shown(chapter, R.id.img_expression_landscape) && worded(drawn(chapter.findViewById(R.id.img_expression_landscape))));
        assertDistinct(chapter, R.id.video_player_controll_play_btn, R.id.iv_show_danmaku_switch, R.id.video_player_controll_full_screen);
        assertEquals(chapter.getWindow().getDecorView().getHeight(), chapter.findViewById(R.id.course_main_videoplayview).getHeight());
        assertEquals("01:30", ((TextView) chapter.findViewById(R.id.video_player_controll_full_duration)).getText().toString());
        assertTrue(textsOf(chapter), textsOf(chapter).contains(chapter.getString(R.string.video_speed_up) + " | 1.0 x | "));
        chapter.findViewById(R.id.ibtn_speed_up).performClick();
        assertEquals("1.1 x", ((TextView) chapter.findViewById(R.id.tv_current_speed)).getText().toString());

        // and its full-screen button turns it back to the small player, with its controls
        chapter.findViewById(R.id.video_player_controll_full_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, chapter.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        turn.configurationChange();
        assertTrue(runUntil(() -> shown(chapter, R.id.video_player_controll_bar, R.id.video_player_controll_play_btn,
                R.id.video_player_controll_seekbar, R.id.video_player_controll_full_screen), 5000));
        show(chapter, "course-chapter");
        // under the player, the danmaku input's 表情 shows its word
        assertTrue(shown(chapter, R.id.course_btn_show_expression_landscape)
                && worded(drawn(chapter.findViewById(R.id.course_btn_show_expression_landscape))));
        // the control bar's placeholders side by side: each its own colour
        assertDistinct(chapter, R.id.video_player_controll_play_btn, R.id.iv_show_danmaku_switch, R.id.video_player_controll_full_screen);
        assertTrue(textsOf(chapter), textsOf(chapter).contains(" / 01:30"));
    }

    /** Played to its end after the network went, a video finishes as it would online: no no-network view. */
    @Test
    public void aVideoPlayedToItsEndOfflineFinishes() {
        ActivityController<CourseMainActivity> course = startCourse(105);
        assertTrue(playFromTheServer(course.get(), 105, 60));
        shadowOf((ConnectivityManager) course.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        show(course.get(), "course-finished-offline");
        assertEquals(View.GONE, course.get().findViewById(R.id.video_player_no_net).getVisibility());
    }

    /** Back from a chapter's own page, the course's comments tab shows the course's comments again. */
    @Test
    public void courseCommentsBackFromAChapterAreItsOwn() {
        CourseSignIn.signIn("13800002002");
        ActivityController<CourseMainActivity> course = startCourse(101);
        assertTrue(runUntil(() -> comments(course.get()).size() == 2, 10000));
        ViewGroup chapters = course.get().findViewById(R.id.courseinfofragment_relatedcourse_container);
        tapOnScreen(course.get(), chapters.getChildAt(0));
        course.pause();
        ActivityController<CourseMainActivity> chapter = Robolectric.buildActivity(CourseMainActivity.class,
                shadowOf(course.get()).getNextStartedActivity()).setup();
        course.stop();
        // the chapter has no comments yet
        assertTrue(runUntil(() -> textsOf(chapter.get()).contains("暂无内容"), 10000));
        chapter.pause().stop().destroy();
        course.restart().resume();
        ((ViewPager) course.get().findViewById(R.id.course_main_viewpager)).setCurrentItem(2, false);
        runFor(1000);
        show(course.get(), "course-comments-back-from-chapter");
        assertTrue(textsOf(course.get()), textsOf(course.get()).contains("50%") && !textsOf(course.get()).contains("暂无内容"));
        assertEquals(2, comments(course.get()).size());
    }

    @Test
    public void courseBoughtOnItsPageReadsBoughtAndIsChargedOnce() {
        CourseSignIn.signIn("13800002006");
        CourseSignIn.get("stub/wallet?diamond_balance=100");
        Activity course = openCourse(104);
        TextView bar = course.findViewById(R.id.course_video_view);
        String buy = course.getString(R.string.product_detail_buy);
        assertEquals(buy, bar.getText().toString());
        serveVideo(course, 104, 90);
        tapOnScreen(course, bar);
        Activity pay = follow(course);
        assertTrue(runUntil(() -> textsOf(pay).contains("余额：100钻石"), 10000));
        pay.findViewById(R.id.recharge_money_confirm_btn).performClick();
        assertTrue(runUntil(pay::isFinishing, 10000));
        assertEquals(course.getString(R.string.pay_result_success), toast());
        // back on the course page the bar no longer offers to buy, and the course plays
        assertTrue(runUntil(() -> !buy.equals(bar.getText().toString())
                && course.findViewById(R.id.video_player_cover_view).getVisibility() == View.GONE, 10000));
        show(course, "course-bought");
        assertTrue(CourseSignIn.get("pay/balance"), CourseSignIn.get("pay/balance").contains("\"diamond_balance\":70"));
    }

    @Test
    public void onePlayAddsOneLearner() {
        CourseSignIn.signIn("13800002061");
        Activity course = openCourse(105);
        playOnceAddsOneLearner(course, 105, 205);
        show(course, "course-watch-count");
    }

    /** The course page, reading the given learners, plays its video once from the server and reads one more. */
    static void playOnceAddsOneLearner(Activity course, int videoId, int learners) {
        assertTrue(textsOf(course), textsOf(course).contains(learners + "人已学习"));
        assertTrue(playFromTheServer(course, videoId, 60));
        runFor(2000);
        assertTrue(textsOf(course), textsOf(course).contains((learners + 1) + "人已学习"));
    }

    /**
     * Scrolls the view onto the screen and taps the window at its middle, as a finger does: the
     * tap reaches the view only where it shows with a size.
     */
    public static void tapOnScreen(Activity activity, View v) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        runFor(100);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        runFor(100);
    }

    /** The views show, and the colours at their centres are told apart. */
    static void assertDistinct(Activity activity, int... ids) {
        java.util.List<Integer> colours = new java.util.ArrayList<>();
        for (int id : ids) {
            View v = activity.findViewById(id);
            assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
            for (int other : colours) {
                assertTrue(Integer.toHexString(centre(v)), apart(other, centre(v)));
            }
            colours.add(centre(v));
        }
    }

    /** Two colours that an eye tells apart: their channels differ by 64 or more in all. */
    static boolean apart(int a, int b) {
        int sum = 0;
        for (int shift = 0; shift < 24; shift += 8) {
            sum += Math.abs(((a >> shift) & 0xff) - ((b >> shift) & 0xff));
        }
        return sum >= 64;
    }

    /** The colour at the middle of the view as it draws. */
    static int centre(View v) {
        Bitmap picture = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(picture));
        return picture.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    /** Whether each view shows, with a size. */
    static boolean shown(Activity activity, int... ids) {
        for (int id : ids) {
            View v = activity.findViewById(id);
            if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
                return false;
            }
        }
        return true;
    }
}
