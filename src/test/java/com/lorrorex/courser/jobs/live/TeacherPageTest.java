package com.lorrorex.courser.jobs.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.teacher.ChatRoomActivity;
import com.lorrorex.courser.activity.teacher.TeacherMainActivity;
import com.lorrorex.courser.message.TeacherSubjectDao;
import com.lorrorex.courser.model.HomeCoursesModel;
import com.lorrorex.courser.model.contact.GiftData;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.model.contact.TeacherSubject;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.view.PageNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.sql.SQLException;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** The teacher tab, a teacher's page, following, fans, photos, videos and the teacher's chat room. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeacherPageTest extends LiveJobsBase {

    /** Opens the teacher's page and waits until it shows the text. */
    private static Activity openTeacher(int id, String shown) {
        Application app = RuntimeEnvironment.getApplication();
        Teacher t = new Teacher();
        t.teacher_id = id;
        PageNavigator.openTeacherMainDefault(app, t);
        Activity page = launch(TeacherMainActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(runUntil(() -> textsOf(page).contains(shown), 10000));
        return page;
    }

    private static boolean isFan(ListView fans, UserProfile me) {
        for (int i = 0; i < fans.getAdapter().getCount(); i++) {
            UserProfile fan = (UserProfile) fans.getAdapter().getItem(i);
            if (fan != null && me.user_id.equals(fan.user_id) && me.name.equals(fan.name)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theTeacherTabListsTheSubjectsAndTheirTeachers() {
        signIn("13800003103");
        Activity main = startFromLauncher();
        // the diamond notice, told once to a signed-in user, is closed first
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.close_btn).performClick();
        tap(main, "名师");
        assertTrue(runUntil(() -> textsOf(main.findViewById(R.id.teacherlistfragment_content_container)).contains("王建国"), 10000));
        show(main, "teacher-tab");
        String tab = textsOf(main.findViewById(R.id.teacherlistfragment_content_container));
        assertTrue(tab, tab.contains("数学") && tab.contains("英语") && tab.contains("物理") && tab.contains("Mr. | 王建国"));
        // the subjects loaded are kept in the local cache as well
        assertTrue(runUntil(() -> cachedSubjects().containsAll(List.of("数学", "英语", "物理")), 10000));
        // a teacher's card: its info, follow and 更多 rows show, sized and labelled
        View card = main.findViewById(R.id.teacherlistfragment_content_container);
        TextView more = card.findViewById(R.id.teacher_item_more_view);
        assertTrue(more.isShown() && more.getHeight() > 0 && card.findViewById(R.id.teacher_follow_layout).getHeight() > 0
                && card.findViewById(R.id.teacher_item_main_info_layout).getWidth() > 0);
        assertEquals(main.getString(R.string.teacher_item_more), more.getText().toString());
        assertEquals("函数与导数（总览）", ((TextView) card.findViewById(R.id.teacher_item_course_title_top)).getText().toString());
        // each subject's page lists its own teachers: 英语 shows 李秀兰, not 王建国
        ViewPager pager = main.findViewById(R.id.teacherlistfragment_viewpager);
        pager.setCurrentItem(1, false);
        assertTrue(runUntil(() -> textsOf(shownPage(pager)).contains("Ms. | 李秀兰"), 10000));
        assertFalse(textsOf(shownPage(pager)), textsOf(shownPage(pager)).contains("王建国"));
        // 加关注 on 李秀兰's card reads 关注成功 and 1粉丝; a further tap on the followed card's box keeps 1粉丝
        tap(shownPage(pager), "加关注");
        assertTrue(runUntil(() -> toast().equals("关注成功") && textsOf(shownPage(pager)).contains("| 1粉丝 |"), 10000));
        ShadowToast.reset();
        tap(shownPage(pager), "已关注");
        assertTrue(runUntil(() -> toast().equals("关注成功"), 10000));
        show(main, "teacher-tab-followed");
        assertTrue(textsOf(shownPage(pager)), textsOf(shownPage(pager)).contains("| 1粉丝 |"));
        // a pull past the release distance that the pager takes over (a cancel) still refreshes the list, whose
        // head then folds away
        ListView list = shownPage(pager).findViewById(R.id.teacherlistfragment_listview);
        for (int y : new int[] {10, 20, 30, 2000, 3000, 4000}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 4000, 0));
        assertTrue(runUntil(() -> list.getChildAt(0).getPaddingTop() < 0, 10000));
        // the tab bar highlights 名师 here, also once the entries are reread from the cache (as the
        // live list does when it clears its badge), and 发现 on its own page
        HomeCoursesModel.getInstance().loadEntryDataFromCache();
        runFor(500);
        assertTrue(highlights(main.findViewById(R.id.teacherlistfragment_tab_bar), R.id.view_shared_tabbar_teacher_title));
        tap(main, "发现");
        assertTrue(runUntil(() -> main.findViewById(R.id.discoverfragment_tab_bar) != null, 10000));
        assertTrue(highlights(main.findViewById(R.id.discoverfragment_tab_bar), R.id.view_shared_tabbar_discover_title));
    }

    /** The names of the teacher subjects in the local cache. */
    private static List<String> cachedSubjects() {
        try {
            return new TeacherSubjectDao(RuntimeEnvironment.getApplication()).queryAll().stream()
                    .map(TeacherSubject::getSubjectName).collect(Collectors.toList());
        } catch (SQLException e) {
            throw new AssertionError(e);
        }
    }

    /** The page that the pager shows, an empty view while none is laid out there. */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return new View(pager.getContext());
    }

    /** Whether the tab bar gives the title alone its highlight colour. */
    private static boolean highlights(View bar, int title) {
        int on = ((TextView) bar.findViewById(title)).getCurrentTextColor();
        for (int other : new int[] {R.id.view_shared_tabbar_home_title, R.id.view_shared_tabbar_teacher_title,
                R.id.view_shared_tabbar_discover_title, R.id.view_shared_tabbar_me_title}) {
            if (other != title && ((TextView) bar.findViewById(other)).getCurrentTextColor() == on) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void followFansPhotosVideosAndChatRoom() {
        UserProfile me = signIn("13800003101");
        Activity page = openTeacher(1, "十年高考数学教学经验");
        assertTrue(textsOf(page).contains("数第一章 函数的单调性"));
        tap(page, "关注");
        assertTrue(runUntil(() -> toast().equals("关注成功"), 10000));
        assertEquals(View.VISIBLE, page.findViewById(R.id.teacher_main_foot_fans_unfollow).getVisibility());
        assertTrue(serverGet("user/teachers?sid=" + me.session_id).toString().contains("\"teacher_id\":1,"));
        // the fans tab of the same page lists the new fan
        tap(page.findViewById(R.id.teacher_main_pagetitlebar), "粉丝");
        ListView pageFans = page.findViewById(R.id.teacher_main_fans_listview);
        assertTrue(runUntil(() -> isFan(pageFans, me), 10000));
        runFor(300);
        show(page, "teacher-fans-followed");
        // the sole fan unfollows with the tab open: it empties and shows 暂无内容; following again lists the fan
        unfollow(page, "teacher-fans-unfollowed");
        assertTrue(pageFans.getAdapter().isEmpty() && textsOf(page).contains("暂无内容") && !ShadowDialog.getLatestDialog().isShowing());
        tap(page, "关注");
        assertTrue(runUntil(() -> isFan(pageFans, me), 10000));

        // Back on the page later: the fans tab lists the new fan, the album its photos.
        Activity again = openTeacher(1, "十年高考数学教学经验");
        tap(again.findViewById(R.id.teacher_main_pagetitlebar), "粉丝");
        ListView fans = again.findViewById(R.id.teacher_main_fans_listview);
        assertTrue(runUntil(() -> isFan(fans, me), 10000));
        runFor(300);
        show(again, "teacher-fans");
        // each fan's row, name included, lies whole within the list sized for its rows
        assertEquals(fans.getAdapter().getCount(), fans.getChildCount());
        for (int i = 0; i < fans.getChildCount(); i++) {
            View name = fans.getChildAt(i).findViewById(R.id.messageitemview_title);
            assertTrue(name.isShown() && name.getWidth() > 0 && fans.getChildAt(i).getBottom() <= fans.getHeight());
        }
        // the counts strip names each count
        String counts = textsOf(again.findViewById(R.id.teacher_main_count_view));
        assertTrue(counts, counts.matches("\\d+ \\| 粉丝 \\| \\S+ \\| 播放 \\| \\S+ \\| 视频 \\| \\S+ \\| 人气 \\| "));
        // unfollowing on this later visit drops the fan the server listed
        unfollow(again, "teacher-fans-unfollowed-later");
        assertTrue(fans.getAdapter().isEmpty() && textsOf(again).contains("暂无内容"));
        tap(again, "相册");
        GridView album = again.findViewById(R.id.album_gridview);
        assertTrue(runUntil(() -> album.getAdapter().getCount() == 2, 10000));
        runFor(300);
        show(again, "teacher-album");
        // Both photos show side by side, each whole inside the grid.
        assertEquals(2, album.getChildCount());
        for (int i = 0; i < 2; i++) {
            View photo = album.getChildAt(i);
            assertTrue(photo.getHeight() > 0 && photo.getBottom() <= album.getHeight() && photo.getTop() == album.getChildAt(0).getTop());
        }
        album.performItemClick(null, 1, 0);
        Activity photos = follow(again);
        assertTrue(runUntil(() -> textsOf(photos).contains("讲座"), 10000));

        tap(again, "主页");
        View allCourses = again.findViewById(R.id.teacher_all_course_root_container);
        assertTrue(allCourses.isShown() && allCourses.getWidth() > 0 && allCourses.getHeight() > 0);
        assertTrue(textsOf(allCourses), textsOf(allCourses).matches("全部课程 \\| \\d+ \\| 查看 › \\| "));
        allCourses.performClick();
        Activity videos = follow(again);
        assertTrue(runUntil(() -> textsOf(videos).contains("第三章 压轴题精讲"), 10000));
        assertTrue(textsOf(videos).contains("函数与导数（总览）"));
        show(videos, "teacher-videos");
        // 收费 lists the paid course alone, 免费 the free ones alone
        tap(videos, "收费");
        assertTrue(runUntil(() -> textsOf(videos).contains("第三章 压轴题精讲") && !textsOf(videos).contains("函数与导数（总览）"), 10000));
        show(videos, "teacher-videos-paid");
        tap(videos, "免费");
        assertTrue(runUntil(() -> textsOf(videos).contains("函数与导数（总览）") && !textsOf(videos).contains("第三章 压轴题精讲"), 10000));

        tap(again, "聊天室");
        assertTrue(runUntil(() -> shadowOf(again).peekNextStartedActivity() != null, 10000));
        Activity room = follow(again);
        assertTrue(room instanceof ChatRoomActivity);
        assertTrue(runUntil(() -> textsOf(room).contains("王老师答疑：每晚 8 点"), 10000));
        assertTrue(textsOf(room).contains("数学-聊课室"));
        show(room, "teacher-room");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theHeadBarGiftButtonSendsAGiftTheBalanceCovers() {
        UserProfile me = signIn("13800003102");
        // following a teacher earns the task's 5 study coins, one 棒棒糖
        serverGet("user/follow?sid=" + me.session_id + "&teacher_id=3");
        serverGet("task/reward?sid=" + me.session_id + "&taskid=3");
        // on a 360×640dp phone 李秀兰's page is short: dragged to its end, the blue head bar pins
        Activity page = openTeacher(2, "擅长阅读与写作。");
        View scroll = page.findViewById(R.id.scroll_container);
        int bottom = scroll.getHeight() - 1;
        long at = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 100, bottom, 0));
        for (int y = bottom - 20; y >= 0; y -= 20) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(at, at + bottom - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        scroll.dispatchTouchEvent(MotionEvent.obtain(at, at + bottom, MotionEvent.ACTION_UP, 100, 0, 0));
        // Robolectric draws no frame, so the scroll is told to the window's listeners as a frame would tell it
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        runFor(300);
        View giftButton = page.findViewById(R.id.teacher_main_header_gift_btn);
        assertFalse(scroll.canScrollVertically(1));
        assertTrue(page.findViewById(R.id.teacher_main_headbar2).isShown() && inWindow(giftButton));
        giftButton.performClick();
        View panel = page.findViewById(R.id.teachermainactivity_sendgiftview);
        BooleanSupplier giftsShow = () -> panel.findViewById(R.id.gridview_gift) != null
                && ((GridView) panel.findViewById(R.id.gridview_gift)).getChildCount() == 3;
        assertTrue(runUntil(giftsShow, 10000));
        GridView gifts = panel.findViewById(R.id.gridview_gift);
        show(page, "teacher-gift");
        assertTrue(inWindow(panel) && inWindow(gifts.getChildAt(2)) && inWindow(page.findViewById(R.id.sendgiftview_givegift)));
        assertEquals("棒棒糖", ((GiftData) gifts.getAdapter().getItem(2)).gift_name);
        gifts.performItemClick(null, 2, 2);
        runFor(300);
        // a tap on the panel beside the count keeps it open over the dim layer
        int[] xy = new int[2];
        View beside = panel.findViewById(R.id.sendgiftview_handle_container);
        beside.getLocationInWindow(xy);
        at = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(at, at, action, xy[0] + beside.getWidth() - 5, xy[1] + 5, 0));
        }
        runFor(300);
        tap(page, "赠送");
        assertTrue(runUntil(() -> toast().equals(page.getString(R.string.show_send_gift_tip, "1", "棒棒糖")), 10000));
        assertEquals(0, serverGet("user/balance?sid=" + me.session_id).get("coin_gold").getAsInt());
        // a second one the coins no longer cover: 余额不足
        giftButton.performClick();
        assertTrue(runUntil(giftsShow, 10000));
        ((GridView) panel.findViewById(R.id.gridview_gift)).performItemClick(null, 2, 2);
        runFor(300);
        tap(page, "赠送");
        assertTrue(runUntil(() -> dialogText().contains(page.getString(R.string.sendgiftview_you_lack_of_balance)), 10000));
        show(page, "teacher-gift-lack");
        // 鲜花 goes by the pay page; backed out of it, 赠送 on the same panel opens the pay page again
        giftButton.performClick();
        assertTrue(runUntil(giftsShow, 10000));
        ((GridView) panel.findViewById(R.id.gridview_gift)).performItemClick(null, 0, 0);
        runFor(300);
        for (int i = 0; i < 2; i++) {
            tap(page, "赠送");
            Intent pay = shadowOf(page).getNextStartedActivity();
            assertEquals("505", pay == null ? null : pay.getStringExtra("productID"));
        }
    }

    /** 已关注 → 确定: the unfollow is told, and the page is saved as screen. */
    private static void unfollow(Activity page, String screen) {
        tap(page, "已关注");
        runFor(300);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(runUntil(() -> toast().equals("已经取消关注"), 10000));
        runFor(300);
        show(page, screen);
    }
}
